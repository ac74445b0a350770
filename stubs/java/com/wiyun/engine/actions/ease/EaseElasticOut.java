// Stand-in for the WiEngine engine class EaseElasticOut, written for this project.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

/**
 * Runs the inner action fast, past its end and back, settling like a spring (period 0.3).
 */
public class EaseElasticOut extends EaseAction {

	protected EaseElasticOut(IntervalAction inner) {
		super(inner);
	}

	public static EaseElasticOut make(IntervalAction action) {
		return new EaseElasticOut(action);
	}

	@Override
	protected float ease(float t) {
		if (t <= 0 || t >= 1) {
			return t <= 0 ? 0 : 1;
		}
		float period = 0.3f;
		return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * Math.PI * 2 / period) + 1);
	}
}
