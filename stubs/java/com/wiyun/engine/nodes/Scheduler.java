// Stand-in for the WiEngine engine class Scheduler, written for this project.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

/**
 * The global scheduler: its timers run at each Director tick, whatever node they call.
 */
public class Scheduler {
	private static final Scheduler instance = new Scheduler();
	final List<Timer> timers = new ArrayList<Timer>();

	public static Scheduler getInstance() {
		return instance;
	}

	public void schedule(Timer timer) {
		if (!timers.contains(timer)) {
			timer.elapsed = 0;
			timers.add(timer);
		}
	}

	public void unschedule(Timer timer) {
		timers.remove(timer);
	}

	void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (timers.contains(t) && t.tick(dt)) {
				timers.remove(t);
			}
		}
	}
}
