// Stand-in for the WiEngine engine class FadeTo, written for this project.
package com.wiyun.engine.actions;

/**
 * Changes the node's alpha (0 to 255) from one value to another.
 */
public class FadeTo extends IntervalAction {
	final int from, to;

	protected FadeTo(float duration, int from, int to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static FadeTo make(float duration, int from, int to) {
		return new FadeTo(duration, from, to);
	}

	@Override
	public void update(float t) {
		target.setAlpha(Math.round(from + (to - from) * t));
	}

	@Override
	public IntervalAction reverse() {
		return new FadeTo(duration, to, from);
	}
}
