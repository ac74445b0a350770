// Stand-in for the WiEngine engine class WYPoint, written for this project.
package com.wiyun.engine.types;

/**
 * A point; in the engine's GL coordinates the origin is the lower-left corner.
 */
public class WYPoint {
	public float x;
	public float y;

	public static WYPoint make(float x, float y) {
		WYPoint p = new WYPoint();
		p.x = x;
		p.y = y;
		return p;
	}
}
