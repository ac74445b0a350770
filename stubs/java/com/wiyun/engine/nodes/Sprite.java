// Stand-in for the WiEngine engine class Sprite, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/**
 * A node showing a texture (or a rect of it). Without auto fit its content size follows the
 * texture (or the rect); with auto fit the texture is stretched to the content size.
 */
public class Sprite extends Node {
	Texture2D texture;

	public Sprite() {
	}

	public Sprite(Texture2D texture) {
		setTexture(texture);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture);
	}

	/**
	 * A sprite showing only rect of the texture; its content size is the rect's.
	 */
	public static Sprite make(Texture2D texture, WYRect rect) {
		Sprite s = new Sprite(texture);
		s.setContentSize(rect.size.width, rect.size.height);
		return s;
	}

	/**
	 * The sprite whose getPointer() gave pointer, or null.
	 */
	public static Sprite from(int pointer) {
		Node n = fromPointer(pointer);
		return n instanceof Sprite ? (Sprite) n : null;
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		if (texture != null && !autoFit) {
			setContentSize(texture.getWidth(), texture.getHeight());
		}
	}

	@Override
	public Texture2D getTexture() {
		return texture;
	}

	/**
	 * Shows an animation frame: its texture, when it has one, and its rect.
	 */
	public void setDisplayFrame(SpriteFrame frame) {
		if (frame.texture != null) {
			setTexture(frame.texture);
		}
		if (frame.rect != null && !autoFit) {
			setContentSize(frame.rect.size.width, frame.rect.size.height);
		}
	}
}
