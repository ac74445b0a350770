// Stand-in for the WiEngine engine interface INodeVirtualMethods, written for this project.
package com.wiyun.engine.nodes;

/**
 * Java overrides of a node's engine callbacks, set with Node.setJavaVirtualMethods. jOnEnter and
 * jOnEnterTransitionDidFinish come when the node joins the running scene, jOnExit when it leaves
 * it; jDraw is never called, as nothing is drawn.
 */
public interface INodeVirtualMethods {
	void jDraw();

	void jOnEnter();

	void jOnEnterTransitionDidFinish();

	void jOnExit();
}
