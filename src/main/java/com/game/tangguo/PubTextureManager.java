/*
 * Names the textures the screens draw and loads them all ahead of use through one shared instance.
 * A loading screen registers itself with setMonitor, calls preLoad so the monitor learns the
 * total, then calls loadMain, which makes each name in mains through PubTexture2D.make and reports
 * once at the end. The monitor is optional: with none set, both calls skip their reports and
 * loadMain still makes every texture in mains. Names are plain strings checked by nothing here, so
 * a name with no matching image only shows up when its texture is made.
 */
package com.game.tangguo;

/**
 * The game's texture names, each the name of its image assets/images/NAME.png (Assets.get), and
 * the loading of them. loadMain makes every one of them, then tells the monitor finish(1).
 */
public class PubTextureManager {

	/**
	 * Each value equals its constant's name and is the file name without ".png" that Assets.init
	 * keys its map by; a value that no longer matches an image file gives Assets.get a path with
	 * no file behind it.
	 */
	public static final String back_mask_1 = "back_mask_1";
	public static final String back_mask_2 = "back_mask_2";
	public static final String back_mask_3 = "back_mask_3";
	public static final String bg_block = "bg_block";
	public static final String btn_pause = "btn_pause";
	public static final String btn_play2 = "btn_play2";
	public static final String button_music = "button_music";
	public static final String button_music_close = "button_music_close";
	public static final String button_vol = "button_vol";
	public static final String button_vol_close = "button_vol_close";
	public static final String cancel_but = "cancel_but";
	public static final String clearance_title = "clearance_title";
	public static final String dialog_bg = "dialog_bg";
	public static final String dialog_close = "dialog_close";
	public static final String dialog_continue = "dialog_continue";
	public static final String dialog_home = "dialog_home";
	public static final String dialog_l_bg = "dialog_l_bg";
	public static final String dialog_life = "dialog_life";
	public static final String dialog_line = "dialog_line";
	public static final String dialog_magic = "dialog_magic";
	public static final String dialog_magic_10 = "dialog_magic_10";
	public static final String dialog_magic_15 = "dialog_magic_15";
	public static final String dialog_next = "dialog_next";
	public static final String dialog_restart = "dialog_restart";
	public static final String dialog_steps = "dialog_steps";
	public static final String dialog_warning_bg = "dialog_warning_bg";
	public static final String effects_add10s = "effects_add10s";
	public static final String failure_pay_title = "failure_pay_title";
	public static final String failure_title = "failure_title";
	public static final String finger = "finger";
	public static final String game_effect_1 = "game_effect_1";
	public static final String game_effect_2 = "game_effect_2";
	public static final String game_effect_3 = "game_effect_3";
	public static final String game_effect_pass = "game_effect_pass";
	public static final String game_effect_time = "game_effect_time";
	public static final String gameview_bg = "gameview_bg";
	public static final String go = "go";
	public static final String jindu = "jindu";
	public static final String jindu_bg = "jindu_bg";
	public static final String level_title = "level_title";
	public static final String life_title = "life_title";
	public static final String light_heng = "light_heng";
	public static final String light_su = "light_su";
	public static final String login_btn = "login_btn";
	public static final String login_title = "login_title";
	public static final String magic_effect = "magic_effect";
	public static final String magic_title = "magic_title";
	public static final String magic_use = "magic_use";
	public static final String magic_use_effect = "magic_use_effect";
	public static final String main_bg = "main_bg";
	public static final String main_modifiers = "main_modifiers";
	public static final String main_setting = "main_setting";
	public static final String main_start = "main_start";
	public static final String main_title = "main_title";
	public static final String music_word = "music_word";
	public static final String number2 = "number2";
	public static final String ok_but = "ok_but";
	public static final String particle_baozha = "particle_baozha";
	public static final String particle_blik = "particle_blik";
	public static final String particle_texture = "particle_texture";
	public static final String pass_score_bg = "pass_score_bg";
	public static final String pass_title = "pass_title";
	public static final String pause_title = "pause_title";
	public static final String points_add = "points_add";
	public static final String points_life_bg = "points_life_bg";
	public static final String points_magic_bg = "points_magic_bg";
	public static final String points_number = "points_number";
	public static final String prompt_bg = "prompt_bg";
	public static final String prompt_context = "prompt_context";
	public static final String ready = "ready";
	public static final String score = "score";
	public static final String score_b = "score_b";
	public static final String score_target = "score_target";
	public static final String setting_title = "setting_title";
	public static final String sound_word = "sound_word";
	public static final String star_max = "star_max";
	public static final String steps_bg = "steps_bg";
	public static final String steps_fiv = "steps_fiv";
	public static final String super_star = "super_star";
	public static final String surprised_btn = "surprised_btn";
	public static final String surprised_title = "surprised_title";
	public static final String textureBingdong = "textureBingdong";
	public static final String time_pay = "time_pay";
	public static final String translucent_bg = "translucent_bg";
	/**
	 * The stage-select textures sit at the end of the constants; a new name is only made by
	 * loadMain once it is also added to mains.
	 */
	public static final String gamestage_bg = "gamestage_bg";
	public static final String stage_open = "stage_open";
	public static final String stage_lock = "stage_lock";
	public static final String stage_prev = "stage_prev";
	public static final String stage_next = "stage_next";

	/**
	 * Array order is the loading order, and its length is the total preLoad reports, so the
	 * reported total and the textures actually made stay equal only while loadMain makes exactly
	 * this array. The trailing comma is allowed by Java array initialisers and adds no element.
	 */
	static final String[] mains = {
			back_mask_1, back_mask_2, back_mask_3, bg_block, btn_pause, btn_play2, button_music,
			button_music_close, button_vol, button_vol_close, cancel_but, clearance_title, dialog_bg,
			dialog_close, dialog_continue, dialog_home, dialog_l_bg, dialog_life, dialog_line, dialog_magic,
			dialog_magic_10, dialog_magic_15, dialog_next, dialog_restart, dialog_steps, dialog_warning_bg,
			effects_add10s, failure_pay_title, failure_title, finger, game_effect_1, game_effect_2,
			game_effect_3, game_effect_pass, game_effect_time, gameview_bg, go, jindu, jindu_bg, level_title,
			life_title, light_heng, light_su, login_btn, login_title, magic_effect, magic_title, magic_use,
			magic_use_effect, main_bg, main_modifiers, main_setting, main_start, main_title, music_word,
			number2, ok_but, particle_baozha, particle_blik, particle_texture, pass_score_bg, pass_title,
			pause_title, points_add, points_life_bg, points_magic_bg, points_number, prompt_bg,
			prompt_context, ready, score, score_b, score_target, setting_title, sound_word, star_max,
			steps_bg, steps_fiv, super_star, surprised_btn, surprised_title, textureBingdong, time_pay,
			translucent_bg, gamestage_bg, stage_open, stage_lock, stage_prev, stage_next,
	};

	/**
	 * Created when the class is first used, so get never returns null and every caller shares the
	 * same monitor field.
	 */
	private static PubTextureManager instance = new PubTextureManager();

	/**
	 * A later setMonitor call replaces the earlier monitor, so only the last one registered gets
	 * the start and finish reports.
	 */
	public ILoadMonitor lm;

	public static PubTextureManager get() {
		return instance;
	}

	public void setMonitor(ILoadMonitor m) {
		lm = m;
	}

	/**
	 * Tells the monitor how many textures loadMain will make.
	 */
	public void preLoad() {
		// Without a monitor the total is simply not reported; no other state changes here.
		if (lm != null) {
			lm.start(mains.length);
		}
	}

	/**
	 * Runs on the calling thread and makes the textures one after another; finish comes once,
	 * after the whole loop, with no per-texture progress, so a monitor sees start(total) and then
	 * a single finish(1). Call preLoad first if the monitor needs the total before the work
	 * begins.
	 */
	public void loadMain() {
		for (String name : mains) {
			// The result is not kept; only the making of each texture is wanted here.
			PubTexture2D.make(name);
		}
		// Logged before the monitor is told, so the count appears even if the monitor's finish
		// moves on to another screen.
		MyLog.d("", "PubTextureManager loadMain:" + mains.length);
		if (lm != null) {
			lm.finish(1);
		}
	}
}
