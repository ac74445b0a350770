// Stand-in for the WiEngine engine class Node, written for this project (plain Java, draws nothing).
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A node of the scene tree. Children are kept in drawing order: by z, and at equal z the later
 * added on top. A node's position is its anchor point, given from its parent's lower-left corner;
 * coordinates are GL ones (origin bottom-left, y up). Rotation is in degrees, clockwise.
 * Actions and timers of a node run only while it is in the running scene.
 */
public class Node {

	private static final Map<Integer, WeakReference<Node>> pointers = new HashMap<Integer, WeakReference<Node>>();
	private static int lastPointer = 0x10000;

	final int pointer;
	Node parent;
	final List<Node> children = new ArrayList<Node>();
	int z;
	int tag = -1;
	float x, y;
	float anchorX = 0.5f, anchorY = 0.5f;
	float width, height;
	float scaleX = 1, scaleY = 1;
	float rotation;
	boolean visible = true;
	boolean enabled = true;
	boolean autoFit;
	int alpha = 255;
	WYColor3B color = WYColor3B.make(255, 255, 255);
	boolean running;
	INodeVirtualMethods virtualMethods;

	public Node() {
		synchronized (pointers) {
			pointer = ++lastPointer;
			pointers.put(pointer, new WeakReference<Node>(this));
			if (pointer % 1024 == 0) {
				Iterator<WeakReference<Node>> i = pointers.values().iterator();
				while (i.hasNext()) {
					if (i.next().get() == null) {
						i.remove();
					}
				}
			}
		}
	}

	/**
	 * The node's handle, as the native engine's pointer would be; see Sprite.from.
	 */
	public int getPointer() {
		return pointer;
	}

	static Node fromPointer(int p) {
		synchronized (pointers) {
			WeakReference<Node> r = pointers.get(p);
			return r == null ? null : r.get();
		}
	}

	public Node autoRelease() {
		return this;
	}

	public Node autoRelease(boolean value) {
		return this;
	}

	/* ---------------- tree ---------------- */

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(Node child, int z, int tag) {
		if (child.parent != null) {
			throw new IllegalStateException("node already has a parent");
		}
		child.z = z;
		child.tag = tag;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z) {
			i--;
		}
		children.add(i, child);
		if (running) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	/**
	 * Removes child when it is a child of this node; cleanup also drops its actions and timers.
	 */
	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this) {
			return;
		}
		children.remove(child);
		if (child.running) {
			child.onExit();
		}
		if (cleanup) {
			child.cleanup();
		}
		child.parent = null;
	}

	/**
	 * Removes the first child with this tag.
	 */
	public void removeChild(int tag, boolean cleanup) {
		for (Node c : children) {
			if (c.tag == tag) {
				removeChild(c, cleanup);
				return;
			}
		}
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * A copy of the children in drawing order (bottom first).
	 */
	public List<Node> getChildren() {
		return new ArrayList<Node>(children);
	}

	public Node getParent() {
		return parent;
	}

	/**
	 * True while the node is in the running scene.
	 */
	public boolean isRunning() {
		return running;
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		virtualMethods = methods;
	}

	void onEnter() {
		running = true;
		if (virtualMethods != null) {
			virtualMethods.jOnEnter();
		}
		for (Node c : new ArrayList<Node>(children)) {
			if (c.parent == this && !c.running) {
				c.onEnter();
			}
		}
	}

	void onEnterTransitionDidFinish() {
		if (virtualMethods != null) {
			virtualMethods.jOnEnterTransitionDidFinish();
		}
		for (Node c : new ArrayList<Node>(children)) {
			if (c.parent == this) {
				c.onEnterTransitionDidFinish();
			}
		}
	}

	void onExit() {
		running = false;
		if (virtualMethods != null) {
			virtualMethods.jOnExit();
		}
		for (Node c : new ArrayList<Node>(children)) {
			if (c.running) {
				c.onExit();
			}
		}
	}

	/**
	 * Drops the actions and timers of this node and of its whole subtree.
	 */
	void cleanup() {
		List<Node> all = new ArrayList<Node>();
		collect(all);
		Director.getInstance().dropActionsAndTimers(all);
	}

	private void collect(List<Node> out) {
		out.add(this);
		for (Node c : children) {
			c.collect(out);
		}
	}

	/* ---------------- geometry ---------------- */

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	/**
	 * Maps (px, py), given from this node's lower-left corner, into its parent's space.
	 */
	private float[] toParent(float px, float py) {
		float lx = (px - anchorX * width) * scaleX;
		float ly = (py - anchorY * height) * scaleY;
		double a = Math.toRadians(rotation);
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		return new float[] { x + lx * c + ly * s, y - lx * s + ly * c };
	}

	private float[] toWorld(float px, float py) {
		float[] p = new float[] { px, py };
		for (Node n = this; n != null; n = n.parent) {
			p = n.toParent(p[0], p[1]);
		}
		return p;
	}

	private WYRect box(boolean world) {
		float[][] corners = new float[][] { { 0, 0 }, { width, 0 }, { 0, height }, { width, height } };
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (float[] k : corners) {
			float[] p = world ? toWorld(k[0], k[1]) : toParent(k[0], k[1]);
			minX = Math.min(minX, p[0]);
			minY = Math.min(minY, p[1]);
			maxX = Math.max(maxX, p[0]);
			maxY = Math.max(maxY, p[1]);
		}
		return WYRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * The node's box (scale and rotation applied) in its parent's space.
	 */
	public WYRect getBoundingBoxRelativeToParent() {
		return box(false);
	}

	/**
	 * The node's box in world (GL window) coordinates.
	 */
	public WYRect getBoundingBoxRelativeToWorld() {
		return box(true);
	}

	/**
	 * The anchor point in world coordinates.
	 */
	public WYPoint getAbsolutePosition() {
		float[] p = toWorld(anchorX * width, anchorY * height);
		return WYPoint.make(p[0], p[1]);
	}

	/* ---------------- look ---------------- */

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setColor(WYColor3B color) {
		this.color = WYColor3B.make(color.r, color.g, color.b);
	}

	public void setAlpha(int alpha) {
		this.alpha = Math.max(0, Math.min(255, alpha));
	}

	public int getAlpha() {
		return alpha;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * With auto fit the node's picture is stretched to its content size, so a new texture or text
	 * keeps the size.
	 */
	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	/**
	 * The texture the node shows, null for none.
	 */
	public Texture2D getTexture() {
		return null;
	}

	/* ---------------- actions and timers ---------------- */

	/**
	 * Starts action on this node; it advances each tick while the node is running. null is
	 * ignored.
	 */
	public void runAction(Action action) {
		if (action == null) {
			return;
		}
		action.start(this);
		Director.getInstance().actions.add(action);
	}

	/**
	 * Calls the selector every tick.
	 */
	public void schedule(TargetSelector selector) {
		schedule(selector, 0);
	}

	/**
	 * Calls the selector every interval seconds (at most once a tick).
	 */
	public void schedule(TargetSelector selector, float interval) {
		addTimer(selector, interval, false);
	}

	/**
	 * Stops this node's timers that call selector.
	 */
	public void unschedule(TargetSelector selector) {
		for (Timer t : new ArrayList<Timer>(Director.getInstance().timers)) {
			if (t.node == this && t.selector == selector) {
				Director.getInstance().timers.remove(t);
			}
		}
	}

	/**
	 * Calls the selector once, at the next tick.
	 */
	public void scheduleOnce(TargetSelector selector) {
		scheduleOnce(selector, 0);
	}

	/**
	 * Calls the selector once, delay seconds from now (at the earliest the next tick).
	 */
	public void scheduleOnce(TargetSelector selector, float delay) {
		addTimer(selector, delay, true);
	}

	private void addTimer(TargetSelector selector, float interval, boolean once) {
		Timer t = new Timer(selector, interval);
		t.once = once;
		t.node = this;
		Director.getInstance().timers.add(t);
	}
}
