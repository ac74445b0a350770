// Stand-in for the WiEngine engine class Scene, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

/**
 * The root of a screen: window-sized, placed by its lower-left corner at the origin.
 */
public class Scene extends Node {

	public static Scene make() {
		return new Scene();
	}

	protected Scene() {
		anchorX = 0;
		anchorY = 0;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}
}
