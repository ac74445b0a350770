/*
 * Checks the life catch-up done at start: lives come back for the time since the stop stored in
 * auto_life_data, and leaving stores the current time there. The first test goes through a real
 * launch and exit. The second replays a table of elapsed times and life counts through UnInit and
 * Init.
 */
package com.game.tangguo.manager;

import android.content.SharedPreferences;

import com.game.tangguo.CandyActivity;
import com.game.tangguo.MyShared;
import com.game.tangguo.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 14's catch-up: lives that came back while the game was not running. */
@RunWith(RobolectricTestRunner.class)
public class AutoAddLifeTest {

	static final long MIN = 60 * 1000;

	SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void startAfter25MinutesGivesTwoLivesAndLeavingStoresTheTime() throws Exception {
		prefs("tangguo_data").edit().putBoolean("load", true).putBoolean("1", true).putInt("life_number", 0).commit();
		prefs("auto_life_data").edit().putLong("auto_add_time", System.currentTimeMillis() - 25 * MIN).commit();
		CandyActivity a = Play.launch();
		assertEquals(2, MyShared.getShared(a).getLifeTotal());

		Play.waitS(1.5);
		Play.drag(a, 135, 615); // closes the daily offer
		Play.waitS(0.1);
		Play.back(a);
		Play.back(a);
		assertTrue(a.isFinishing());
		// Leaving wrote the stop time, so it must lie within 5 s before now.
		long ago = System.currentTimeMillis() - prefs("auto_life_data").getLong("auto_add_time", 0);
		assertTrue(ago >= 0 && ago < 5000);
	}

	@Test
	public void catchUpRules() throws Exception {
		CandyActivity a = Play.start();
		MyShared m = MyShared.getShared(a);
		// {time since the last stop (0: none stored), lives before, lives after}
		long[][] cases = { { 0, 0, 0 },
				{ 10 * MIN - 5000, 0, 0 }, { 10 * MIN + 5000, 0, 1 }, { 15 * MIN, 3, 3 },
				{ 20 * MIN - 5000, 0, 1 }, { 20 * MIN + 5000, 0, 2 }, { 25 * MIN, 2, 3 },
				{ 30 * MIN - 5000, 0, 2 }, { 30 * MIN + 5000, 0, 3 }, { 24 * 60 * MIN, 5, 5 } };
		// The table gives one life per full 10 minutes, so 10 min - 5 s gives 0 and 10 min + 5 s
		// gives 1. It never tops up past 3 and leaves 3 or more unchanged, so 25 min from 2 lives
		// gives 3, not 4.
		for (long[] c : cases) {
			AutoAddLife.getInstance().UnInit();
			prefs("auto_life_data").edit()
					.putLong("auto_add_time", c[0] == 0 ? 0 : System.currentTimeMillis() - c[0]).commit();
			// setLifeTotal adds its argument, so passing the wanted count minus the current one
			// sets the count. Going from 2 lives to 0 passes -2.
			m.setLifeTotal((int) c[1] - m.getLifeTotal());
			AutoAddLife.getInstance().Init();
			assertEquals(c[0] / 1000 + " s after with " + c[1], c[2], m.getLifeTotal());
		}
		AutoAddLife.getInstance().UnInit();
	}
}
