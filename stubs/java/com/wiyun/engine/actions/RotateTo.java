// Stand-in for the WiEngine engine class RotateTo, written for this project.
package com.wiyun.engine.actions;

/**
 * Turns the node from one angle to another (degrees, clockwise).
 */
public class RotateTo extends IntervalAction {
	final float from, to;

	protected RotateTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static RotateTo make(float duration, float from, float to) {
		return new RotateTo(duration, from, to);
	}

	@Override
	public void update(float t) {
		target.setRotation(from + (to - from) * t);
	}
}
