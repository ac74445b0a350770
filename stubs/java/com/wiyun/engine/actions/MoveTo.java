// Stand-in for the WiEngine engine class MoveTo, written for this project.
package com.wiyun.engine.actions;

/**
 * Moves the node from one position to another.
 */
public class MoveTo extends IntervalAction {
	final float fromX, fromY, toX, toY;

	protected MoveTo(float duration, float fromX, float fromY, float toX, float toY) {
		super(duration);
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public static MoveTo make(float duration, float fromX, float fromY, float toX, float toY) {
		return new MoveTo(duration, fromX, fromY, toX, toY);
	}

	@Override
	public void update(float t) {
		target.setPosition(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
	}

	@Override
	public IntervalAction reverse() {
		return new MoveTo(duration, toX, toY, fromX, fromY);
	}
}
