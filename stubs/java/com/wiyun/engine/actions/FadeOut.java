// Stand-in for the WiEngine engine class FadeOut, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Fades the node from its alpha at the start to 0.
 */
public class FadeOut extends IntervalAction {
	int from;

	protected FadeOut(float duration) {
		super(duration);
	}

	public static FadeOut make(float duration) {
		return new FadeOut(duration);
	}

	@Override
	public void start(Node target) {
		from = target.getAlpha();
		super.start(target);
	}

	@Override
	public void update(float t) {
		target.setAlpha(Math.round(from * (1 - t)));
	}
}
