// Stand-in for the WiEngine engine class IntervalAction, written for this project.
package com.wiyun.engine.actions;

/**
 * An action spread over its duration.
 */
public abstract class IntervalAction extends FiniteTimeAction {

	protected IntervalAction(float duration) {
		super(duration);
	}

	/**
	 * The action that undoes this one; the actions the game reverses override this.
	 */
	public IntervalAction reverse() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
	}
}
