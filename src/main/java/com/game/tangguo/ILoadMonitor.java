package com.game.tangguo;

/**
 * Told by PubTextureManager how loading goes: start with the number of textures to load, finish
 * with 1 once the main textures are made.
 */
public interface ILoadMonitor {
	void start(int all);

	void finish(int index);
}
