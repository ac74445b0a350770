/*
 * Checks the main menu after the daily offer is closed. The first test opens settings and toggles
 * music and sound, checking the saved preferences, PubSoundPool's live flags and the button
 * textures. It then closes the dialog and taps start to reach stage select. The second test sends
 * back presses at timed gaps and counts toasts until the activity finishes.
 */
package com.game.tangguo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2: the main menu's settings, back twice to leave, and play. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void settingsTurnMusicAndSoundOffAndOnThenPlayOpensStageSelect() throws Exception {
		CandyActivity a = Play.launch();
		Play.waitS(1.5);
		Play.drag(a, 135, 615); // closes the daily offer
		Play.waitS(0.1);
		Play.drag(a, 395, 167); // main_setting
		Play.waitS(0.3);
		Play.drag(a, 260, 420); // music
		Play.drag(a, 260, 340); // sound
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
		// Each check ORs the saved preference with the live flag, so both must be off to pass.
		assertFalse(p.getBoolean("music", true) || PubSoundPool._music);
		assertFalse(p.getBoolean("sound", true) || PubSoundPool._sound);
		assertTrue(Play.screen().contains("button_music_close") && Play.screen().contains("button_vol_close"));
		Play.drag(a, 260, 420);
		// Only music is turned back on; sound stays off.
		assertTrue(p.getBoolean("music", false) && PubSoundPool._music);
		assertFalse(Play.screen().contains("button_music_close"));

		Play.drag(a, 430, 550); // the dialog's close
		Play.waitS(0.1);
		assertFalse(Play.screen().contains("dialog_bg"));
		Play.drag(a, 252, 356); // main_start
		Play.waitS(0.3);
		assertTrue(Play.layer() instanceof GameStage);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		CandyActivity a = Play.launch();
		Play.waitS(1.5);
		// No toast shows that back did nothing while the offer was up.
		Play.back(a); // the daily offer is open: back is ignored
		assertNull(ShadowToast.getLatestToast());
		Play.drag(a, 135, 615);
		Play.waitS(0.1);
		Play.back(a);
		assertEquals(a.getString(R.string.msg_message_exit1), ShadowToast.getTextOfLatestToast());
		// 2.1 s is past the two-second window, so the next back only warns again.
		Play.waitS(2.1);
		Play.back(a); // too late: toasts again
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());
		// This press falls inside the window opened by the second toast, so the activity finishes.
		Play.back(a);
		assertTrue(a.isFinishing());
	}
}
