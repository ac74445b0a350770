package com.game.tangguo;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.tangguo.manager.AutoAddLife;
import com.game.tangguo.manager.PayManager;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (./play): runs CandyActivity and reads commands from standard input (see README.md).
 * Also the tests' way of driving the game: tap, drag, back, waitS and screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		CandyActivity a = Robolectric.buildActivity(CandyActivity.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !a.isFinishing()) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("quit")) {
				break;
			} else if (w[0].equals("tap")) {
				drag(a, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			} else if (w[0].equals("drag")) {
				float[] p = new float[w.length - 1];
				for (int i = 0; i < p.length; i++) {
					p[i] = Float.parseFloat(w[i + 1]);
				}
				drag(a, p);
			} else if (w[0].equals("back")) {
				back(a);
			} else if (w[0].equals("wait")) {
				waitS(Double.parseDouble(w[1]));
			} else if (w[0].equals("screen")) {
				System.out.print(screen());
			} else if (w[0].length() > 0) {
				System.out.println("? tap X Y | drag X1 Y1 X2 Y2 ... | back | wait S | screen | quit");
			}
			System.out.flush();
		}
		if (a.isFinishing()) {
			System.out.println("(the game has left)");
		}
	}

	/**
	 * A start as in a new process: the statics that keep an earlier test's preferences (MyShared,
	 * PayManager, AutoAddLife) are let go, then CandyActivity is set up. launch() also loads (15 s
	 * at most) until the main menu runs.
	 */
	public static CandyActivity start() throws Exception {
		AutoAddLife.getInstance().UnInit();
		Field f = MyShared.class.getDeclaredField("myShared");
		f.setAccessible(true);
		f.set(null, null);
		f = PayManager.class.getDeclaredField("shared");
		f.setAccessible(true);
		f.set(PayManager.getInstance(), null);
		controller = Robolectric.buildActivity(CandyActivity.class).setup();
		return controller.get();
	}

	/** The controller of the activity that start() set up: the phone's part in leaving and coming back. */
	static ActivityController<CandyActivity> controller;

	public static CandyActivity launch() throws Exception {
		CandyActivity a = start();
		for (int i = 0; i < 150 && !(layer() instanceof GameMain); i++) {
			waitS(0.1);
		}
		return a;
	}

	/** The running scene's first layer (Loading, GameMain, GameStage, GameView). */
	static Node layer() {
		Node s = Director.getInstance().getRunningScene();
		return s == null || s.getChildren().isEmpty() ? null : s.getChildren().get(0);
	}

	/** Down at the first point, moves through the others, up at the last; GL coordinates. */
	public static void drag(CandyActivity a, float... p) {
		float h = Director.getInstance().getWindowSize().height;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < p.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			a.mGLView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[i], h - p[i + 1], 0));
		}
		a.mGLView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[p.length - 2], h - p[p.length - 1], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void back(CandyActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** s seconds pass on the main looper and in real time (GameView's clock reads Date). */
	public static void waitS(double s) throws InterruptedException {
		long end = System.currentTimeMillis() + (long) (s * 1000);
		for (int i = 0; i < (int) (s * 50); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(Math.max(0, Math.min(20, end - System.currentTimeMillis())));
		}
	}

	/** The running scene, a visible node a line, indented by depth; then the latest toast. */
	static String screen() {
		StringBuilder sb = new StringBuilder();
		dump(Director.getInstance().getRunningScene(), "", sb);
		return sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n').toString();
	}

	static void dump(Node n, String indent, StringBuilder sb) {
		if (n == null || !n.isVisible()) {
			return;
		}
		WYRect r = n.getBoundingBoxRelativeToWorld();
		sb.append(indent).append(n.getClass().getSimpleName());
		if (n.getTexture() != null) {
			sb.append(" ").append(n.getTexture().getName());
		}
		if (n instanceof Label) {
			sb.append(" \"").append(((Label) n).getText()).append('"');
		}
		if (n instanceof AtlasLabel) {
			sb.append(" \"").append(((AtlasLabel) n).getText()).append('"');
		}
		sb.append(String.format(" [%.0f,%.0f %.0fx%.0f]\n", r.minX(), r.minY(), r.size.width, r.size.height));
		for (Node c : n.getChildren()) {
			dump(c, indent + "  ", sb);
		}
	}
}
