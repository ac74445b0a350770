package com.game.tangguo;

/**
 * Pause and resume of CandyActivity, forwarded to the monitor set by setStateMonitor.
 */
public interface ActivityState {
	void act_pause();

	void act_resume();
}
