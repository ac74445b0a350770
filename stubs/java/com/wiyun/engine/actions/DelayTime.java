// Stand-in for the WiEngine engine class DelayTime, written for this project.
package com.wiyun.engine.actions;

/**
 * Does nothing for its duration (a pause inside a Sequence).
 */
public class DelayTime extends IntervalAction {

	protected DelayTime(float duration) {
		super(duration);
	}

	public static DelayTime make(float duration) {
		return new DelayTime(duration);
	}
}
