// Stand-in for the WiEngine engine class SpriteFrame, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/**
 * One animation frame: a rect of a texture (texture null: the sprite's own) shown for duration
 * seconds (0: the animation's delay).
 */
public class SpriteFrame {
	Texture2D texture;
	WYRect rect;
	float duration;

	public static SpriteFrame make(Texture2D texture, WYRect rect) {
		SpriteFrame f = new SpriteFrame();
		f.texture = texture;
		f.rect = rect;
		return f;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}
}
