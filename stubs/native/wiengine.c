/* Stand-in for the WiEngine native core: empty, the engine's Java side under stubs/java does the work. */
