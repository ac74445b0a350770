// Stand-in for the WiEngine engine class JumpBy, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Moves the node by an offset in a number of parabolic jumps of a given height.
 */
public class JumpBy extends IntervalAction {
	final float dx, dy, height;
	final int jumps;
	float startX, startY;

	protected JumpBy(float duration, float dx, float dy, float height, int jumps) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
		this.height = height;
		this.jumps = jumps;
	}

	public static JumpBy make(float duration, float dx, float dy, float height, int jumps) {
		return new JumpBy(duration, dx, dy, height, jumps);
	}

	@Override
	public void start(Node target) {
		startX = target.getPositionX();
		startY = target.getPositionY();
		super.start(target);
	}

	@Override
	public void update(float t) {
		float f = t >= 1 ? 0 : (t * jumps) % 1f;
		target.setPosition(startX + dx * t, startY + dy * t + height * 4 * f * (1 - f));
	}
}
