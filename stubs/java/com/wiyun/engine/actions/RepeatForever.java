// Stand-in for the WiEngine engine class RepeatForever, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Runs an action again and again (restarting it at most once a step); it never finishes.
 */
public class RepeatForever extends Action {
	final IntervalAction inner;
	float innerElapsed;

	protected RepeatForever(IntervalAction inner) {
		this.inner = inner;
	}

	public static RepeatForever make(IntervalAction action) {
		return new RepeatForever(action);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		innerElapsed = 0;
		inner.start(target);
	}

	@Override
	public void step(float dt) {
		float d = inner.getDuration();
		innerElapsed += dt;
		if (innerElapsed >= d) {
			inner.setProgress(1);
			inner.stop();
			innerElapsed = d > 0 ? Math.min(innerElapsed - d, d) : 0;
			inner.start(target);
		}
		if (d > 0) {
			inner.setProgress(innerElapsed / d);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
