// Stand-in for the WiEngine engine class Timer, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

/**
 * Calls a selector every interval seconds, at most once a Director tick; the first float argument
 * gets the time since the last call. Run it with Scheduler.getInstance().schedule.
 */
public class Timer {
	final TargetSelector selector;
	final float interval;
	float elapsed;
	boolean once;
	Node node;

	public Timer(TargetSelector selector, float interval) {
		this.selector = selector;
		this.interval = interval;
	}

	/**
	 * Advances by dt; returns true when the timer is spent (a fired once-timer).
	 */
	boolean tick(float dt) {
		elapsed += dt;
		if (elapsed < interval) {
			return false;
		}
		float e = elapsed;
		elapsed = 0;
		selector.invoke(e);
		return once;
	}
}
