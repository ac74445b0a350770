// Stand-in for the WiEngine engine class EaseAction, written for this project.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.nodes.Node;

/**
 * Drives an inner action through a curve of its time. The inner action starts, updates and stops
 * with the wrapper, so its own callback fires.
 */
public abstract class EaseAction extends IntervalAction {
	protected final IntervalAction inner;

	protected EaseAction(IntervalAction inner) {
		super(inner.getDuration());
		this.inner = inner;
	}

	/**
	 * The inner action's progress at the wrapper's progress t.
	 */
	protected abstract float ease(float t);

	@Override
	public void start(Node target) {
		inner.start(target);
		super.start(target);
	}

	@Override
	public void update(float t) {
		inner.setProgress(ease(t));
	}

	@Override
	public void stop() {
		inner.stop();
		super.stop();
	}
}
