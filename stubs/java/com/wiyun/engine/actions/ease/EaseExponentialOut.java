// Stand-in for the WiEngine engine class EaseExponentialOut, written for this project.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

/**
 * Runs the inner action fast at first and slowing exponentially towards its end.
 */
public class EaseExponentialOut extends EaseAction {

	protected EaseExponentialOut(IntervalAction inner) {
		super(inner);
	}

	public static EaseExponentialOut make(IntervalAction action) {
		return new EaseExponentialOut(action);
	}

	@Override
	protected float ease(float t) {
		return t >= 1 ? 1 : (float) (1 - Math.pow(2, -10 * t));
	}
}
