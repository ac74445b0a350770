// Stand-in for the WiEngine engine class Show, written for this project.
package com.wiyun.engine.actions;

/**
 * Makes the node visible, at once.
 */
public class Show extends FiniteTimeAction {

	protected Show() {
		super(0);
	}

	public static Show make() {
		return new Show();
	}

	@Override
	public void update(float t) {
		target.setVisible(true);
	}
}
