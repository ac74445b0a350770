// Stand-in for the WiEngine engine class AtlasLabel, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/**
 * Text drawn with glyphs cut from a texture by a CharMap. It keeps its text; without auto fit its
 * content size is the row of its mapped glyphs (unmapped characters take no room).
 */
public class AtlasLabel extends Node {
	String text;
	Texture2D texture;
	CharMap map;

	public static AtlasLabel make(String text, Texture2D texture, CharMap map) {
		AtlasLabel l = new AtlasLabel();
		l.texture = texture;
		l.map = map;
		l.setText(text);
		return l;
	}

	protected AtlasLabel() {
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		if (autoFit) {
			return;
		}
		float w = 0, h = 0;
		for (int i = 0; i < this.text.length(); i++) {
			WYRect r = map.rects.get((int) this.text.charAt(i));
			if (r != null) {
				w += r.size.width;
				h = Math.max(h, r.size.height);
			}
		}
		setContentSize(w, h);
	}

	public String getText() {
		return text;
	}

	@Override
	public Texture2D getTexture() {
		return texture;
	}
}
