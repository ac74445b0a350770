// Stand-in for the WiEngine engine class Sequence, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Runs actions one after the other; each one starts, runs and stops (with its own callback) in
 * turn.
 */
public class Sequence extends IntervalAction {
	final FiniteTimeAction[] actions;
	int current;
	boolean currentStarted;
	float currentStart;

	protected Sequence(FiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(FiniteTimeAction[] actions) {
		float d = 0;
		for (FiniteTimeAction a : actions) {
			d += a.getDuration();
		}
		return d;
	}

	public static Sequence make(FiniteTimeAction first, FiniteTimeAction... rest) {
		FiniteTimeAction[] all = new FiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new Sequence(all);
	}

	@Override
	public void start(Node target) {
		current = 0;
		currentStarted = false;
		currentStart = 0;
		super.start(target);
	}

	@Override
	public void update(float t) {
		float time = t * duration;
		while (current < actions.length) {
			FiniteTimeAction a = actions[current];
			if (!currentStarted) {
				a.start(target);
				currentStarted = true;
			}
			float d = a.getDuration();
			float local = time - currentStart;
			if (t < 1 && local < d) {
				a.setProgress(local / d);
				return;
			}
			a.setProgress(1);
			a.stop();
			currentStart += d;
			current++;
			currentStarted = false;
		}
	}
}
