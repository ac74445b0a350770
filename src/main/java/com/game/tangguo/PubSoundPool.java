package com.game.tangguo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.wiyun.engine.utils.PrefUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Music (one looping MediaPlayer) and sound effects (a SoundPool), each switched by the engine
 * prefs "music" and "sound" that the settings panels write.
 */
public class PubSoundPool {

	public static final int sound_addtime = R.raw.sound_addtime;
	public static final int sound_button_click = R.raw.sound_button_click;
	public static final int sound_clear = R.raw.sound_clear;
	public static final int sound_clear_same = R.raw.sound_clear_same;
	public static final int sound_gamefail = R.raw.sound_gamefail;
	public static final int sound_gamepass = R.raw.sound_gamepass;
	public static final int sound_gamewin = R.raw.sound_gamewin;
	public static final int sound_land1 = R.raw.sound_land1;
	public static final int sound_land2 = R.raw.sound_land2;
	public static final int sound_land4 = R.raw.sound_land4;
	public static final int sound_movedown = R.raw.sound_movedown;
	public static final int sound_ready = R.raw.sound_ready;
	public static final int sound_time_tension = R.raw.sound_time_tension;

	static final int[] effects = { sound_addtime, sound_button_click, sound_clear,
			sound_clear_same, sound_gamefail, sound_gamepass, sound_gamewin, sound_land1,
			sound_land2, sound_land4, sound_movedown, sound_ready, sound_time_tension };

	public static boolean _sound = true;
	public static boolean _music = true;
	/** The raw id of the music last asked for; 0 when none. stop() keeps it. */
	public static int curr_play_id = 0;

	static SoundPool pool;
	/** raw id -> SoundPool sound id */
	static Map<Integer, Integer> loaded = new HashMap<Integer, Integer>();
	static MediaPlayer player;

	public static void preLoad(Context ctx) {
		_sound = PrefUtil.getBoolPref("sound", true);
		_music = PrefUtil.getBoolPref("music", true);
		if (pool == null) {
			pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		}
		for (int id : effects) {
			if (!loaded.containsKey(id)) {
				loaded.put(id, pool.load(ctx, id, 1));
			}
		}
	}

	/**
	 * Plays music id looping when music is on. The same music already playing goes on.
	 */
	public static void play(Context ctx, int id) {
		if (player != null && curr_play_id == id && player.isPlaying()) {
			return;
		}
		curr_play_id = id;
		release();
		if (!_music) {
			return;
		}
		// MediaPlayer.create answers null when the file cannot be played.
		player = MediaPlayer.create(ctx, id);
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	public static void stop() {
		release();
	}

	static void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Plays effect id once when sound is on and the effect is loaded.
	 */
	public static void playAction(int id) {
		if (!_sound || pool == null) {
			return;
		}
		Integer sid = loaded.get(id);
		if (sid != null) {
			pool.play(sid, 1f, 1f, 0, 0, 1f);
		}
	}
}
