// Stand-in for the WiEngine engine class FiniteTimeAction, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * An action that lasts a given time (0 for an instant one).
 */
public abstract class FiniteTimeAction extends Action {
	protected float duration;
	protected float elapsed;

	protected FiniteTimeAction(float duration) {
		this.duration = Math.max(0, duration);
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		elapsed = 0;
		update(0);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		setProgress(duration > 0 ? Math.min(1, elapsed / duration) : 1);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}
}
