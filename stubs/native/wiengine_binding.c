/* Stand-in for the WiEngine JNI binding: empty, the engine's Java side under stubs/java does the work. */
