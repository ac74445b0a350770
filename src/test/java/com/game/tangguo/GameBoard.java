package com.game.tangguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.game.tangguo.model.PayModel;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * The way of GameViewTest and GameRulesTest into a stage and onto its board. Cell (col, row) is
 * at GL point (30 + 60 col, 106 + 60 row); row 0 is the bottom row.
 */
class GameBoard {

	CandyActivity a;
	MyShared m;
	GameView v;
	GameManager g;

	/**
	 * Launches to the main menu; stage n then opens as GameStage opens it (g.stage, initData,
	 * toLayer), with no life spent and the tutorial flag as given.
	 */
	static GameBoard open(int n, boolean help) throws Exception {
		GameBoard b = new GameBoard();
		b.a = Play.launch();
		b.m = MyShared.getShared(b.a);
		PayModel.getInstance().setHelp(help);
		PubLayer menu = (PubLayer) Play.layer();
		menu.g.stage = n;
		menu.g.initData();
		menu.toLayer(0, PubLoadLayer.stage_to_game);
		Play.waitS(0.1);
		b.v = (GameView) Play.layer();
		b.g = b.v.g;
		return b;
	}

	/**
	 * open, the start offer closed, then its prompt (step stage) or ready-go (time stage) over:
	 * the board takes touches.
	 */
	static GameBoard play(int n) throws Exception {
		GameBoard b = open(n, false);
		Play.waitS(1.3);
		Play.drag(b.a, 135, 580);
		Play.waitS(n % 2 == 0 ? 1.8 : 2.6);
		return b;
	}

	/**
	 * No two touching cells of one colour (colours 1, 2, 4, 5); colour 3 is left for the
	 * test's chains.
	 */
	static int[][] plain() {
		int[] c = { 2, 4, 5, 1 };
		int[][] p = new int[8][8];
		for (int r = 0; r < 8; r++) {
			for (int j = 0; j < 8; j++) {
				p[r][j] = c[(2 * r + j) % 4];
			}
		}
		return p;
	}

	void set(int[][] p) {
		for (int r = 0; r < 8; r++) {
			for (int j = 0; j < 8; j++) {
				g.screen[r][j] = p[r][j];
				v.arrays[r][j].setPiece(p[r][j]);
			}
		}
	}

	/** Drags through the cells given as col, row pairs and waits for falls, refill and touch. */
	void link(int... cr) throws InterruptedException {
		float[] f = new float[cr.length];
		for (int i = 0; i < cr.length; i += 2) {
			f[i] = 30 + 60 * cr[i];
			f[i + 1] = 106 + 60 * cr[i + 1];
		}
		Play.drag(a, f);
		Play.waitS(0.9);
	}

	/** Cells of g.screen holding piece. */
	int count(int piece) {
		int n = 0;
		for (int[] row : g.screen) {
			for (int x : row) {
				n += x == piece ? 1 : 0;
			}
		}
		return n;
	}

	/** Waits (s seconds at most) until the running scene shows text; Play.screen's lines. */
	static boolean waitFor(String text, double s) throws InterruptedException {
		for (int i = 0; i < s * 10 && !Play.screen().contains(text); i++) {
			Play.waitS(0.1);
		}
		return Play.screen().contains(text);
	}

	/**
	 * Billing for a test (set into Pay.purchase after the launch): keeps the pay codes ordered
	 * and answers each on the main looper with code, 102 paid or Purchase.UNPAID.
	 */
	static class Billing extends Purchase {
		final List<String> codes = new ArrayList<String>();
		final int code;

		Billing(int code) {
			this.code = code;
		}

		@Override
		public void order(Context context, String paycode, final OnPurchaseListener listener) {
			codes.add(paycode);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onBillingFinish(code, null);
				}
			});
		}
	}
}
