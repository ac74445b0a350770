// Stand-in for the WiEngine engine class WYColor3B, written for this project.
package com.wiyun.engine.types;

/**
 * An RGB colour, each part 0 to 255.
 */
public class WYColor3B {
	public int r;
	public int g;
	public int b;

	public static WYColor3B make(int r, int g, int b) {
		WYColor3B c = new WYColor3B();
		c.r = r;
		c.g = g;
		c.b = b;
		return c;
	}
}
