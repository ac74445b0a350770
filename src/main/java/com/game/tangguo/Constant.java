package com.game.tangguo;

/**
 * Keys of MyShared's preference table. Stage keys are the bare stage numbers ("1", "2", ...) and
 * "Star-n", so none of these may be a number.
 */
public class Constant {
	public static final String SHARED_TABLE = "tangguo_data";
	public static final String LOAD = "load";
	public static final String GAME_LOAD = "game_load";
	public static final String GAME_FULL = "game_full";
	public static final String MAGIC_NUMBER = "magic_number";
	public static final String STARS_NUMBER = "stars_number";
	public static final String LIFE_NUMBER = "life_number";
	public static final String FREE_NUMBER = "free_number";
	public static final String MODE_ONE_STAR = "mode_one_star";
	public static final String MODE_TWO = "mode_two";
	public static final String MODE_TWO_STAR = "mode_two_star";
	public static final String MODE_THERE = "mode_there";
	public static final String MODE_THERE_STAR = "mode_there_star";
	public static final String THAER_DATA = "start_data";
	public static final String SOUND = "sound";
	public static final String MUSIC = "music";
}
