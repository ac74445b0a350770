/*
 * Launches to the menu with its music playing. The test then drives Play.controller through pause
 * and stop, and later restart and resume. It uses the reminder text's x position to tell whether
 * the scene moves, and PubSoundPool's player to tell whether music plays.
 */
package com.game.tangguo;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: leaving the game pauses it and stops the music; coming back resumes both. */
@RunWith(RobolectricTestRunner.class)
public class LeaveAndComeBackTest {

	@Test
	public void leavingPausesSceneAndMusicComingBackResumesThem() throws Exception {
		// the phone's media player knows every sound file as 60 s long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Play.launch();
		Play.waitS(1.5);
		GameMain m = (GameMain) Play.layer();
		MediaPlayer music = PubSoundPool.player;
		assertTrue(music.isPlaying());

		Play.controller.pause().stop();
		float x = m.txt_remind.getPositionX();
		Play.waitS(0.5);
		// An unchanged x after 0.5 s shows the scene's actions are paused.
		assertEquals(x, m.txt_remind.getPositionX(), 0);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		// Stopping releases the player (shadow state END) and clears the static reference.
		assertNull(PubSoundPool.player);

		Play.controller.restart().resume();
		Play.waitS(0.5);
		assertNotEquals(x, m.txt_remind.getPositionX(), 0);
		// Resuming starts the home track again on a new player.
		assertEquals(R.raw.home, PubSoundPool.curr_play_id);
		assertTrue(PubSoundPool.player.isPlaying());
	}
}
