// Stand-in for the WiEngine engine class ScaleBy, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Multiplies the node's scale (as it is at the start) by a factor.
 */
public class ScaleBy extends IntervalAction {
	final float by;
	float startX, startY;

	protected ScaleBy(float duration, float by) {
		super(duration);
		this.by = by;
	}

	public static ScaleBy make(float duration, float by) {
		return new ScaleBy(duration, by);
	}

	@Override
	public void start(Node target) {
		startX = target.getScaleX();
		startY = target.getScaleY();
		super.start(target);
	}

	@Override
	public void update(float t) {
		float f = 1 + (by - 1) * t;
		target.setScaleX(startX * f);
		target.setScaleY(startY * f);
	}

	/**
	 * Scales by 1/factor, back to the scale before this action.
	 */
	@Override
	public IntervalAction reverse() {
		return new ScaleBy(duration, 1 / by);
	}
}
