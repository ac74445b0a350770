// Stand-in for the WiEngine engine class WYRect, written for this project.
package com.wiyun.engine.types;

/**
 * A rectangle given by its lower-left corner (origin) and its size.
 */
public class WYRect {
	public WYPoint origin;
	public WYSize size;

	public static WYRect make(float x, float y, float width, float height) {
		WYRect r = new WYRect();
		r.origin = WYPoint.make(x, y);
		r.size = WYSize.make(width, height);
		return r;
	}

	public float minX() {
		return origin.x;
	}

	public float midX() {
		return origin.x + size.width / 2;
	}

	public float maxX() {
		return origin.x + size.width;
	}

	public float minY() {
		return origin.y;
	}

	public float midY() {
		return origin.y + size.height / 2;
	}

	public float maxY() {
		return origin.y + size.height;
	}

	/**
	 * True when p lies inside or on the edge.
	 */
	public boolean containsPoint(WYPoint p) {
		return p.x >= minX() && p.x <= maxX() && p.y >= minY() && p.y <= maxY();
	}
}
