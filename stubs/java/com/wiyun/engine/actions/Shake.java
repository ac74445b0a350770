// Stand-in for the WiEngine engine class Shake, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.util.Random;

/**
 * Jolts the node at random within a radius of its start position, and puts it back at the end.
 */
public class Shake extends IntervalAction {
	final float radius;
	final Random random = new Random();
	float startX, startY;

	protected Shake(float duration, float radius) {
		super(duration);
		this.radius = radius;
	}

	public static Shake make(float duration, float radius) {
		return new Shake(duration, radius);
	}

	@Override
	public void start(Node target) {
		startX = target.getPositionX();
		startY = target.getPositionY();
		super.start(target);
	}

	@Override
	public void update(float t) {
		if (t <= 0 || t >= 1) {
			target.setPosition(startX, startY);
		} else {
			target.setPosition(startX + (random.nextFloat() * 2 - 1) * radius,
					startY + (random.nextFloat() * 2 - 1) * radius);
		}
	}
}
