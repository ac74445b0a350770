// Stand-in for the WiEngine engine class Director, written for this project (plain Java, draws nothing).
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the scenes. While a scene runs and the director is neither paused nor ended it ticks on
 * the main looper about every 16 ms (dt from SystemClock.uptimeMillis). A tick first switches to
 * the scene given by runWithScene/replaceScene, then runs the runOnGLThread runnables, the node
 * timers, the global Scheduler's timers and the actions. Touches and keys come from the
 * WYGLSurfaceView, the stand-in for the GL surface, whose size is the window size.
 */
public class Director {

	public interface IDirectorLifecycleListener {
		void onDirectorEnded();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorScreenCaptured(String path);

		void onSurfaceChanged(int width, int height);

		void onSurfaceCreated();

		void onSurfaceDestroyed();
	}

	private static final int TICK_MS = 16;
	private static Director instance;

	private WYGLSurfaceView view;
	private Handler handler;
	private final List<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	private Scene runningScene;
	private Scene nextScene;
	private boolean paused;
	private boolean ended;
	private boolean tickPosted;
	private long lastTick;
	private final List<Runnable> glRunnables = new ArrayList<Runnable>();
	final List<Action> actions = new ArrayList<Action>();
	final List<Timer> timers = new ArrayList<Timer>();
	/** Layers and Buttons that were offered the current touch, top-most first. */
	private final List<Node> touchReceivers = new ArrayList<Node>();

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	public static synchronized Director getInstance() {
		if (instance == null) {
			instance = new Director();
		}
		return instance;
	}

	/* ---------------- lifecycle ---------------- */

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setDisplayFPS(boolean show) {
	}

	public static void printMemoryUsage() {
	}

	/**
	 * Stops ticking and notifies the listeners.
	 */
	public void pause() {
		if (paused) {
			return;
		}
		synchronized (this) {
			paused = true;
			stopTicking();
		}
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			l.onDirectorPaused();
		}
	}

	/**
	 * Ticks again after pause (time paused does not count) and notifies the listeners.
	 */
	public void resume() {
		if (!paused) {
			return;
		}
		synchronized (this) {
			paused = false;
			startTicking();
		}
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			l.onDirectorResumed();
		}
	}

	/**
	 * Stops for good: the listeners hear onDirectorEnded, the running scene exits, and scenes,
	 * listeners, actions and timers are dropped. A new WYGLSurfaceView starts the director afresh.
	 */
	public void end() {
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			l.onDirectorEnded();
		}
		reset();
		ended = true;
	}

	private void reset() {
		synchronized (this) {
			stopTicking();
		}
		Scene old = runningScene;
		runningScene = null;
		nextScene = null;
		if (old != null && old.running) {
			old.onExit();
		}
		listeners.clear();
		actions.clear();
		timers.clear();
		Scheduler.getInstance().timers.clear();
		synchronized (glRunnables) {
			glRunnables.clear();
		}
		touchReceivers.clear();
		paused = false;
		ended = false;
	}

	/* ---------------- scenes and ticking ---------------- */

	/**
	 * Makes scene the running scene at the next tick (replacing a running one).
	 */
	public void runWithScene(Scene scene) {
		replaceScene(scene);
	}

	/**
	 * Makes scene the running scene at the next tick; the old one exits and its actions and
	 * timers are dropped.
	 */
	public void replaceScene(Scene scene) {
		nextScene = scene;
		synchronized (this) {
			startTicking();
		}
	}

	public Scene getRunningScene() {
		return runningScene;
	}

	/**
	 * Runs r on the main thread at the next tick; any thread may call it.
	 */
	public void runOnGLThread(Runnable r) {
		synchronized (glRunnables) {
			glRunnables.add(r);
		}
	}

	/**
	 * Runs r on a new thread.
	 */
	public void runThread(Runnable r) {
		new Thread(r).start();
	}

	private void startTicking() {
		if (tickPosted || paused || ended || (runningScene == null && nextScene == null)) {
			return;
		}
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		tickPosted = true;
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(tick, TICK_MS);
	}

	private void stopTicking() {
		if (handler != null) {
			handler.removeCallbacks(tick);
		}
		tickPosted = false;
	}

	private void tick() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTick) / 1000f;
		synchronized (this) {
			tickPosted = false;
			if (paused || ended) {
				return;
			}
			lastTick = now;
		}
		if (nextScene != null) {
			Scene old = runningScene;
			runningScene = nextScene;
			nextScene = null;
			touchReceivers.clear();
			if (old != null) {
				if (old.running) {
					old.onExit();
				}
				old.cleanup();
			}
			runningScene.onEnter();
			runningScene.onEnterTransitionDidFinish();
		}
		List<Runnable> rs;
		synchronized (glRunnables) {
			rs = new ArrayList<Runnable>(glRunnables);
			glRunnables.clear();
		}
		for (Runnable r : rs) {
			r.run();
		}
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (timers.contains(t) && t.node.running && t.tick(dt)) {
				timers.remove(t);
			}
		}
		Scheduler.getInstance().tick(dt);
		for (Action a : new ArrayList<Action>(actions)) {
			if (!actions.contains(a) || !a.getTarget().running) {
				continue;
			}
			a.step(dt);
			if (a.isDone()) {
				actions.remove(a);
				a.stop();
			}
		}
		synchronized (this) {
			if (!tickPosted && !paused && !ended && runningScene != null) {
				tickPosted = true;
				handler.postDelayed(tick, TICK_MS);
			}
		}
	}

	void dropActionsAndTimers(List<Node> nodes) {
		Set<Node> set = new HashSet<Node>(nodes);
		for (Action a : new ArrayList<Action>(actions)) {
			if (set.contains(a.getTarget())) {
				actions.remove(a);
			}
		}
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (set.contains(t.node)) {
				timers.remove(t);
			}
		}
	}

	/* ---------------- the surface ---------------- */

	/**
	 * Called by a new WYGLSurfaceView: it replaces the old view, and the director starts afresh
	 * (no scene, listeners, actions or timers, not paused).
	 */
	public void setView(WYGLSurfaceView view) {
		reset();
		this.view = view;
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Called by the view when it gets its size: onSurfaceCreated (first size only) and
	 * onSurfaceChanged go to the listeners.
	 */
	public void surfaceChanged(int width, int height, boolean created) {
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			if (created) {
				l.onSurfaceCreated();
			}
			l.onSurfaceChanged(width, height);
		}
	}

	public Context getContext() {
		return view == null ? null : view.getContext();
	}

	/**
	 * The view's size (the display's before the view is laid out).
	 */
	public WYSize getWindowSize() {
		if (view != null && view.getWidth() > 0) {
			return WYSize.make(view.getWidth(), view.getHeight());
		}
		if (view != null) {
			DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
			return WYSize.make(dm.widthPixels, dm.heightPixels);
		}
		return WYSize.make(0, 0);
	}

	/**
	 * View coordinates (y down) to GL ones (y up).
	 */
	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, getWindowSize().height - y);
	}

	/* ---------------- input ---------------- */

	/**
	 * Collects the visible subtree of n, top-most node first (reverse drawing order).
	 */
	private static void topMostFirst(Node n, List<Node> out) {
		if (!n.visible) {
			return;
		}
		boolean self = false;
		for (int i = n.children.size() - 1; i >= 0; i--) {
			Node c = n.children.get(i);
			if (!self && c.z < 0) {
				out.add(n);
				self = true;
			}
			topMostFirst(c, out);
		}
		if (!self) {
			out.add(n);
		}
	}

	/**
	 * Offers a touch from the top-most node down. ACTION_DOWN goes to touch-enabled layers (until
	 * one returns true) and to the first enabled button whose world box holds the point, which
	 * takes the touch; the later events of the touch go to those same receivers.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (runningScene == null || paused || ended) {
			return false;
		}
		WYPoint p = convertToGL(event.getX(), event.getY());
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchReceivers.clear();
			List<Node> nodes = new ArrayList<Node>();
			topMostFirst(runningScene, nodes);
			for (Node n : nodes) {
				if (n instanceof Button) {
					Button b = (Button) n;
					if (b.enabled && b.contains(p)) {
						touchReceivers.add(b);
						b.press();
						break;
					}
				} else if (n instanceof Layer && ((Layer) n).touchEnabled) {
					touchReceivers.add(n);
					if (((Layer) n).wyTouchesBegan(event)) {
						break;
					}
				}
			}
			return true;
		}
		if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_CANCEL) {
			return true;
		}
		List<Node> receivers = new ArrayList<Node>(touchReceivers);
		if (action != MotionEvent.ACTION_MOVE) {
			touchReceivers.clear();
		}
		for (Node n : receivers) {
			if (n instanceof Button) {
				if (action != MotionEvent.ACTION_MOVE) {
					((Button) n).release(action == MotionEvent.ACTION_UP ? p : null);
				}
			} else if (n.running) {
				Layer l = (Layer) n;
				boolean taken = action == MotionEvent.ACTION_MOVE ? l.wyTouchesMoved(event)
						: action == MotionEvent.ACTION_UP ? l.wyTouchesEnded(event) : l.wyTouchesCancelled(event);
				if (taken) {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Offers a key to the key-enabled layers, higher key priority first, then top-most first,
	 * until one returns true. Returns true (consumed) when any layer received it.
	 */
	public boolean onKeyEvent(KeyEvent event) {
		if (runningScene == null || paused || ended) {
			return false;
		}
		List<Node> nodes = new ArrayList<Node>();
		topMostFirst(runningScene, nodes);
		List<Layer> layers = new ArrayList<Layer>();
		for (Node n : nodes) {
			if (n instanceof Layer && ((Layer) n).keyEnabled) {
				layers.add((Layer) n);
			}
		}
		Collections.sort(layers, new Comparator<Layer>() {
			@Override
			public int compare(Layer a, Layer b) {
				return b.keyPriority < a.keyPriority ? -1 : b.keyPriority > a.keyPriority ? 1 : 0;
			}
		});
		for (Layer l : layers) {
			boolean taken = event.getAction() == KeyEvent.ACTION_UP ? l.wyKeyUp(event) : l.wyKeyDown(event);
			if (taken) {
				break;
			}
		}
		return !layers.isEmpty();
	}
}
