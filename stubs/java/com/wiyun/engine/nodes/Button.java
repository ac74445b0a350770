// Stand-in for the WiEngine engine class Button, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

/**
 * A node with a look per state (normal, selected while pressed, disabled, focused). While it is
 * enabled and visible it takes a touch that begins inside its world box, shrinks to its click
 * scale while held, and calls its selector when the touch is released inside the box.
 */
public class Button extends Node {
	Node normal, selected, disabled, focused;
	TargetSelector selector;
	float clickScale = 1;
	boolean pressed;
	float savedScaleX, savedScaleY;

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		Button b = new Button();
		b.normal = normal;
		b.selected = selected;
		b.disabled = disabled;
		b.focused = focused;
		b.selector = selector;
		if (normal != null) {
			b.setContentSize(normal.getWidth(), normal.getHeight());
		}
		return b;
	}

	protected Button() {
	}

	public void setClickScale(float clickScale) {
		this.clickScale = clickScale;
	}

	/**
	 * The texture of the look for the current state.
	 */
	@Override
	public Texture2D getTexture() {
		Node n = !enabled ? disabled : pressed ? selected : normal;
		return n == null ? null : n.getTexture();
	}

	boolean contains(WYPoint p) {
		return getBoundingBoxRelativeToWorld().containsPoint(p);
	}

	void press() {
		pressed = true;
		savedScaleX = scaleX;
		savedScaleY = scaleY;
		scaleX *= clickScale;
		scaleY *= clickScale;
	}

	/**
	 * Ends the press; fires the selector when released inside (p null: cancelled).
	 */
	void release(WYPoint p) {
		if (!pressed) {
			return;
		}
		pressed = false;
		scaleX = savedScaleX;
		scaleY = savedScaleY;
		if (p != null && enabled && running && contains(p) && selector != null) {
			selector.invoke();
		}
	}
}
