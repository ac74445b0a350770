// Stand-in for the WiEngine engine class TextureManager, written for this project.
package com.wiyun.engine.opengl;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the loaded textures by asset path, so each file is read once until it is removed.
 */
public class TextureManager {
	private static final TextureManager instance = new TextureManager();
	private final Map<String, Texture2D> textures = new HashMap<String, Texture2D>();

	public static TextureManager getInstance() {
		return instance;
	}

	synchronized Texture2D get(String path) {
		Texture2D t = textures.get(path);
		if (t == null) {
			t = Texture2D.load(path);
			textures.put(path, t);
		}
		return t;
	}

	public synchronized void removeTexture(String path) {
		textures.remove(path);
	}

	public synchronized void removeAllTextures() {
		textures.clear();
	}

	public TextureManager autoRelease() {
		return this;
	}
}
