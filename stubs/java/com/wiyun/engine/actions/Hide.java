// Stand-in for the WiEngine engine class Hide, written for this project.
package com.wiyun.engine.actions;

/**
 * Makes the node invisible, at once.
 */
public class Hide extends FiniteTimeAction {

	protected Hide() {
		super(0);
	}

	public static Hide make() {
		return new Hide();
	}

	@Override
	public void update(float t) {
		target.setVisible(false);
	}
}
