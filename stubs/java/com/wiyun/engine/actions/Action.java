// Stand-in for the WiEngine engine class Action, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Something a node does over time (Node.runAction). Each action has a pointer, the handle its
 * Callback receives; Action.from(pointer) gives the action back.
 */
public abstract class Action {

	/**
	 * onStart when the action starts on its node, onUpdate with its progress (0 to 1) after each
	 * step, onStop when it has finished.
	 */
	public interface Callback {
		void onStart(int pointer);

		void onStop(int pointer);

		void onUpdate(int pointer, float t);
	}

	private static final Map<Integer, WeakReference<Action>> pointers = new HashMap<Integer, WeakReference<Action>>();
	private static int lastPointer = 0x20000000;

	private final int pointer;
	private Callback callback;
	protected Node target;

	protected Action() {
		synchronized (pointers) {
			pointer = ++lastPointer;
			pointers.put(pointer, new WeakReference<Action>(this));
			if (pointer % 1024 == 0) {
				Iterator<WeakReference<Action>> i = pointers.values().iterator();
				while (i.hasNext()) {
					if (i.next().get() == null) {
						i.remove();
					}
				}
			}
		}
	}

	/**
	 * The action whose pointer this is, or null.
	 */
	public static Action from(int pointer) {
		synchronized (pointers) {
			WeakReference<Action> r = pointers.get(pointer);
			return r == null ? null : r.get();
		}
	}

	public Node getTarget() {
		return target;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public Action autoRelease() {
		return this;
	}

	/* Engine side: the Director and composite actions drive actions through these. */

	/**
	 * Starts on target (from the beginning).
	 */
	public void start(Node target) {
		this.target = target;
		if (callback != null) {
			callback.onStart(pointer);
		}
	}

	/**
	 * Advances by dt seconds.
	 */
	public abstract void step(float dt);

	public abstract boolean isDone();

	/**
	 * Shows progress t (0 to 1) on the target.
	 */
	public void update(float t) {
	}

	/**
	 * update(t), then the callback's onUpdate.
	 */
	public void setProgress(float t) {
		update(t);
		if (callback != null) {
			callback.onUpdate(pointer, t);
		}
	}

	/**
	 * The action has finished.
	 */
	public void stop() {
		if (callback != null) {
			callback.onStop(pointer);
		}
	}
}
