// Stand-in for the WiEngine engine class Animate, written for this project.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

/**
 * Shows an Animation's frames on a sprite, each for its own time; lasts the sum of them.
 */
public class Animate extends IntervalAction {
	final Animation animation;
	int shown;

	protected Animate(Animation animation) {
		super(total(animation));
		this.animation = animation;
	}

	private static float total(Animation animation) {
		float d = 0;
		for (int i = 0; i < animation.getFrameCount(); i++) {
			d += animation.getFrameDuration(i);
		}
		return d;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	public void start(Node target) {
		shown = -1;
		super.start(target);
	}

	@Override
	public void update(float t) {
		int n = animation.getFrameCount();
		if (n == 0 || !(target instanceof Sprite)) {
			return;
		}
		float time = t * duration;
		int i = 0;
		float end = animation.getFrameDuration(0);
		while (i < n - 1 && time >= end) {
			i++;
			end += animation.getFrameDuration(i);
		}
		if (i != shown) {
			shown = i;
			animation.showFrame((Sprite) target, i);
		}
	}

	@Override
	public void stop() {
		animation.ended();
		super.stop();
	}
}
