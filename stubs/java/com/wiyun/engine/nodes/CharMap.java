// Stand-in for the WiEngine engine class CharMap, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each character's glyph lies in an AtlasLabel's texture.
 */
public class CharMap {
	final Map<Integer, WYRect> rects = new HashMap<Integer, WYRect>();

	public static CharMap make() {
		return new CharMap();
	}

	public CharMap autoRelease() {
		return this;
	}

	public void mapChar(WYRect rect, int c) {
		rects.put(c, rect);
	}
}
