// Stand-in for the WiEngine engine class MoveBy, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Moves the node by an offset from where it is at the start.
 */
public class MoveBy extends IntervalAction {
	final float dx, dy;
	float startX, startY;

	protected MoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public static MoveBy make(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	public void start(Node target) {
		startX = target.getPositionX();
		startY = target.getPositionY();
		super.start(target);
	}

	@Override
	public void update(float t) {
		target.setPosition(startX + dx * t, startY + dy * t);
	}
}
