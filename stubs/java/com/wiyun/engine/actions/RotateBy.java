// Stand-in for the WiEngine engine class RotateBy, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Turns the node by an angle (degrees, clockwise) from where it is at the start.
 */
public class RotateBy extends IntervalAction {
	final float angle;
	float start;

	protected RotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static RotateBy make(float duration, float angle) {
		return new RotateBy(duration, angle);
	}

	@Override
	public void start(Node target) {
		start = target.getRotation();
		super.start(target);
	}

	@Override
	public void update(float t) {
		target.setRotation(start + angle * t);
	}
}
