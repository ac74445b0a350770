// Stand-in for the WiEngine engine class ProgressTimer, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/**
 * A bar showing a percentage (0 to 100) of its texture; the style says which way it fills.
 */
public class ProgressTimer extends Node {
	Texture2D texture;
	int style;
	float percentage;

	public static ProgressTimer make(Texture2D texture) {
		ProgressTimer p = new ProgressTimer();
		p.texture = texture;
		if (texture != null) {
			p.setContentSize(texture.getWidth(), texture.getHeight());
		}
		return p;
	}

	protected ProgressTimer() {
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setPercentage(float percentage) {
		this.percentage = Math.max(0, Math.min(100, percentage));
	}

	public float getPercentage() {
		return percentage;
	}

	@Override
	public Texture2D getTexture() {
		return texture;
	}
}
