package com.game.tangguo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the board jobs rest on: falls, grades, how items widen a clear, chains, score bands,
 * saved stars and opened stages. Board rules are played on GameView (stage 1) by drags.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Test
	public void clearDownFallsEachColumnAndListsTheMoves() {
		GameManager g = new GameManager(null);
		int[][] s = new int[8][8];
		for (int r = 0; r < 8; r++) {
			s[r][0] = 10 + r;
			s[r][2] = 20 + r;
		}
		s[0][0] = 0;
		s[2][0] = 0;
		s[3][0] = 0;
		s[7][2] = 0;
		g.screen = s;
		g.calculateClearDown();
		assertArrayEquals(new int[] { 11, 14, 15, 16, 17, 0, 0, 0 },
				new int[] { s[0][0], s[1][0], s[2][0], s[3][0], s[4][0], s[5][0], s[6][0], s[7][0] });
		assertEquals(20, s[0][2]);
		assertEquals(26, s[6][2]);
		assertEquals(0, s[7][2]);
		List<int[]> d = g.downs;
		assertEquals(5, d.size());
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, d.get(0));
		assertArrayEquals(new int[] { 4, 0, 1, 0 }, d.get(1));
		assertArrayEquals(new int[] { 7, 0, 4, 0 }, d.get(4));
		g.calculateClearDown();
		assertEquals(0, g.downs.size());
	}

	@Test
	public void gradeStarsAtTheTargetOneAndAHalfAndTwiceIt() {
		GameManager g = new GameManager(null);
		assertEquals(1000, g.targetScore);
		int[] score = { 999, 1000, 1499, 1500, 1999, 2000 };
		int[] grade = { 0, 1, 1, 2, 2, 3 };
		for (int i = 0; i < score.length; i++) {
			g.currentScore = score[i];
			assertEquals("score " + score[i], grade[i], g.getGrade());
		}
	}

	/**
	 * Ice keeps its colour and scores nothing; a row item clears its row but ice, and a column
	 * item hit by the sweep clears its column; a cross item clears row and column; a
	 * same-colour item clears the colour but ice.
	 */
	@Test
	public void itemsWidenTheClearAndIceKeepsItsBase() throws Exception {
		GameBoard b = GameBoard.play(1);
		int[][] p = GameBoard.plain();
		p[0][0] = 3;
		p[0][1] = 3;
		p[0][2] = 3;
		p[0][3] = 43;
		b.set(p);
		b.link(0, 0, 1, 0, 2, 0, 3, 0);
		assertEquals(3, b.g.screen[0][3]);
		assertEquals(p[1][3], b.g.screen[1][3]);
		assertEquals(p[1][0], b.g.screen[0][0]);
		assertEquals(3 * 10, b.g.currentScore); // a clear of 3, the ice not counted

		p = GameBoard.plain();
		p[4][0] = 3;
		p[4][1] = 23;
		p[4][3] = 33;
		p[4][5] = 41;
		b.set(p);
		int score = b.g.currentScore;
		b.link(0, 4, 1, 4);
		assertEquals(1, b.g.screen[4][5]);
		assertEquals(p[5][5], b.g.screen[5][5]);
		assertEquals(p[5][0], b.g.screen[4][0]);
		assertEquals(p[3][0], b.g.screen[3][0]);
		assertEquals(p[5][7], b.g.screen[4][7]);
		assertEquals(14 * 50, b.g.currentScore - score); // row 7, column 7

		p = GameBoard.plain();
		p[3][2] = 3;
		p[3][3] = 53;
		b.set(p);
		score = b.g.currentScore;
		b.link(2, 3, 3, 3);
		assertEquals(p[4][0], b.g.screen[3][0]);
		assertEquals(p[2][0], b.g.screen[2][0]);
		assertEquals(p[2][4], b.g.screen[2][4]);
		assertEquals(15 * 100, b.g.currentScore - score);

		p = GameBoard.plain();
		p[5][0] = 3;
		p[5][1] = 63;
		p[0][7] = 3;
		p[0][6] = 43;
		b.set(p);
		score = b.g.currentScore;
		b.link(0, 5, 1, 5);
		assertEquals(3, b.g.screen[0][6]);
		assertEquals(p[1][7], b.g.screen[0][7]);
		assertEquals(p[6][0], b.g.screen[5][0]);
		assertEquals(3 * 10, b.g.currentScore - score);
	}

	/**
	 * Only touching cells of one colour join (diagonals too); magic joins any colour and ends
	 * the chain; two magic candies never clear; stepping back unselects.
	 */
	@Test
	public void chainsLinkNeighboursMagicEndsThemSteppingBackUndoes() throws Exception {
		GameBoard b = GameBoard.play(1);
		int[][] p = GameBoard.plain();
		p[0][0] = 3;
		p[0][2] = 3;
		p[1][1] = 3;
		p[6][0] = 9;
		p[6][1] = 9;
		b.set(p);
		b.link(0, 0, 2, 0);
		b.link(0, 0, 1, 0, 2, 0);
		b.link(0, 6, 1, 6);
		b.link(1, 1);
		assertEquals(0, b.g.currentStep);
		for (int r = 0; r < 8; r++) {
			assertArrayEquals(p[r], b.g.screen[r]);
			for (int c = 0; c < 8; c++) {
				assertFalse(b.v.arrays[r][c].isSelect());
			}
		}

		b.link(0, 0, 1, 1);
		assertEquals(1, b.g.currentStep);
		assertEquals(p[1][0], b.g.screen[0][0]);
		assertEquals(p[2][1], b.g.screen[1][1]);

		p = GameBoard.plain();
		p[2][0] = 3;
		p[2][1] = 3;
		p[2][2] = 9;
		p[2][3] = 3;
		b.set(p);
		b.link(0, 2, 1, 2, 2, 2, 3, 2);
		assertEquals(2, b.g.currentStep);
		assertEquals(30, b.g.currentScore);
		assertEquals(3, b.g.screen[2][3]);
		assertEquals(p[3][2], b.g.screen[2][2]);

		p = GameBoard.plain();
		for (int c = 0; c < 4; c++) {
			p[1][c] = 3;
		}
		b.set(p);
		b.link(0, 1, 1, 1, 2, 1, 3, 1, 2, 1, 1, 1);
		assertEquals(3, b.g.currentStep);
		assertEquals(p[2][0], b.g.screen[1][0]);
		assertEquals(p[2][1], b.g.screen[1][1]);
		assertEquals(3, b.g.screen[1][2]);
		assertEquals(3, b.g.screen[1][3]);
		assertEquals(30, b.g.currentScore);
	}

	/** Every cell of a clear of n scores 0 under 3, then 10, 20 from 5, 50 from 10, 100 from 15. */
	@Test
	public void scoreBandsByClearSize() throws Exception {
		GameBoard b = GameBoard.play(1);
		int[] n = { 2, 3, 4, 5, 9, 10, 14, 15 };
		int[] each = { 0, 10, 10, 20, 20, 50, 50, 100 };
		for (int i = 0; i < n.length; i++) {
			int[][] p = GameBoard.plain();
			int[] cr = new int[2 * n[i]];
			for (int k = 0; k < n[i]; k++) {
				int row = k / 8;
				int col = row == 0 ? k : 15 - k; // along row 0, back along row 1
				p[row][col] = 3;
				cr[2 * k] = col;
				cr[2 * k + 1] = row;
			}
			b.set(p);
			int score = b.g.currentScore;
			b.link(cr);
			assertEquals("clear of " + n[i], n[i] * each[i], b.g.currentScore - score);
		}
	}

	/**
	 * saveData keeps a stage's best grade and adds only the gain to the star totals; stage 30
	 * opens mode two. passStage opens the next stage from grade 1, none after stage 30.
	 */
	@Test
	public void savedStarsAndOpenedStages() throws Exception {
		GameBoard b = GameBoard.open(1, false);
		GameManager g = b.g;
		MyShared m = b.m;
		int[] score = { 1000, 2000, 1500 };
		int[] best = { 1, 3, 3 };
		for (int i = 0; i < score.length; i++) {
			g.currentScore = score[i];
			b.v.saveData();
			assertEquals(best[i], m.getLevelStar(1));
			assertEquals(best[i], m.getStarTotal());
			assertEquals(best[i], m.getMode_One_Star());
		}
		assertFalse(m.getMode_Two());

		g.stage = 30;
		g.initData();
		g.currentScore = g.targetScore;
		b.v.saveData();
		assertEquals(1, m.getLevelStar(30));
		assertEquals(4, m.getStarTotal());
		assertTrue(m.getMode_Two());
		g.passStage(3);
		assertFalse(m.getSouLevel(31));

		g.stage = 5;
		g.passStage(0);
		assertFalse(m.getSouLevel(6));
		g.passStage(1);
		assertTrue(m.getSouLevel(6));
	}
}
