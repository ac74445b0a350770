package com.game.tangguo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game state shared by the screens of one activity: the stage and its rule, the 8x8 board and the
 * score of the running play.
 *
 * Piece encoding in screen[row][col] (row 0 is the bottom row):
 *   0          empty cell
 *   1..5       plain candy of colour 1..5
 *   d*10 + c   item d (Daoju index 2..7) on a candy of colour c, e.g. 23 is a row item on
 *              colour 3, 43 an ice cell on colour 3, 73 a time item on colour 3
 *   9          magic candy (links with any colour, no item)
 * So piece % 10 is the colour (Sprit.getPicBaseId) and piece / 10 the item (0 meaning plain).
 *
 * Stage rule: stages 1..stageCount; even stages are time stages (60 s), odd stages step stages
 * (10 + stage moves); the target score is 700 + 300 * stage. Stars: 1 at the target, 2 at 1.5
 * times it, 3 at twice it.
 */
public class GameManager {

	/**
	 * Item of a cell; its ordinal is its index, as GameView's clear switches read it.
	 */
	public enum Daoju {
		none, plain, row, column, ice, cross, same, time;

		public int getIndex() {
			return ordinal();
		}
	}

	/**
	 * The rule of one stage.
	 */
	public static class Rule {
		public int targetScore;
		public int step;
		public int time;
		public boolean timeMode;
	}

	public static final int stageCount = 30;
	public static final int colours = 5;
	public static final int MAGIC = 9;

	/**
	 * Order given to the next selected cell; GameView resets it after each release.
	 */
	public static int selectCount = 0;

	public CandyActivity act;
	public int rowcount = 8;
	public int colcount = 8;
	public float boxlength;
	public int[][] screen = new int[rowcount][colcount];

	public int stage = 1;
	public boolean isNext;
	public Rule rule;
	public int targetScore;
	public int targetStep;
	public int times;
	public boolean isTimeMode;

	public int currentStep;
	public int currentScore;
	public int maxScore;
	public int animScore;
	public int animCountScore;

	/**
	 * Falls of the last calculateClearDown: {fromRow, fromCol, toRow, toCol}.
	 */
	public List<int[]> downs = new ArrayList<int[]>();

	Random random = new Random();

	public GameManager(CandyActivity act) {
		this.act = act;
		initData();
	}

	public static Rule ruleOf(int stage) {
		Rule r = new Rule();
		r.timeMode = stage % 2 == 0;
		r.targetScore = 700 + 300 * stage;
		r.step = r.timeMode ? 0 : 10 + stage;
		r.time = r.timeMode ? 60 : 0;
		return r;
	}

	/**
	 * Loads the rule of stage and fills the board with new pieces.
	 */
	public void initData() {
		rule = ruleOf(stage);
		targetScore = rule.targetScore;
		targetStep = rule.step;
		times = rule.time;
		isTimeMode = rule.timeMode;
		currentStep = 0;
		currentScore = 0;
		maxScore = 0;
		animScore = 0;
		animCountScore = 0;
		downs.clear();
		selectCount = 0;
		for (int i = 0; i < rowcount; i++) {
			for (int j = 0; j < colcount; j++) {
				screen[i][j] = randomPiece();
			}
		}
		MyLog.d("", "GameManager initData stage " + stage + " time " + isTimeMode);
	}

	/**
	 * A new piece: mostly plain candies, now and then magic, ice or an item; time items only in
	 * time stages.
	 */
	public int randomPiece() {
		int c = 1 + random.nextInt(colours);
		int r = random.nextInt(100);
		if (r < 2) {
			return MAGIC;
		}
		if (r < 5) {
			return Daoju.ice.getIndex() * 10 + c;
		}
		if (r < 7) {
			return Daoju.row.getIndex() * 10 + c;
		}
		if (r < 9) {
			return Daoju.column.getIndex() * 10 + c;
		}
		if (r < 10) {
			return Daoju.cross.getIndex() * 10 + c;
		}
		if (r < 11) {
			return Daoju.same.getIndex() * 10 + c;
		}
		if (isTimeMode && r < 14) {
			return Daoju.time.getIndex() * 10 + c;
		}
		return c;
	}

	public int getTargetScore() {
		return targetScore;
	}

	/**
	 * 0 below the target, 1 from the target, 2 from 1.5 times it, 3 from twice it.
	 */
	public int getGrade() {
		if (currentScore < targetScore) {
			return 0;
		}
		if (currentScore * 2 < targetScore * 3) {
			return 1;
		}
		if (currentScore < targetScore * 2) {
			return 2;
		}
		return 3;
	}

	/**
	 * A passed stage (grade 1 or more) opens the next one.
	 */
	public void passStage(int grade) {
		if (grade >= 1 && stage < stageCount) {
			MyShared.getShared(act).setSouLevel(stage + 1);
		}
	}

	/**
	 * True once this play has reached the target.
	 */
	public boolean isLevelNext() {
		return currentScore >= targetScore;
	}

	/**
	 * After a clear wrote 0 into the cleared cells, lets the pieces of each column fall onto the
	 * pieces below, lists each move in downs and leaves the emptied top cells 0.
	 */
	public void calculateClearDown() {
		downs.clear();
		for (int j = 0; j < colcount; j++) {
			int to = 0;
			for (int i = 0; i < rowcount; i++) {
				if (screen[i][j] != 0) {
					if (i != to) {
						screen[to][j] = screen[i][j];
						screen[i][j] = 0;
						downs.add(new int[] { i, j, to, j });
					}
					to++;
				}
			}
		}
	}
}
