// Stand-in for the WiEngine engine class CrossFadeTransition, written for this project.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

/**
 * A cross-fade into a scene. Nothing is drawn, so there is no fade to show: the scene given is
 * the one to run, and it comes at once.
 */
public class CrossFadeTransition {

	public static Scene make(float duration, Scene scene) {
		return scene;
	}
}
