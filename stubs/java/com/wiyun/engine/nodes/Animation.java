// Stand-in for the WiEngine engine class Animation, written for this project.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames that an Animate action shows one after the other on a sprite.
 */
public class Animation {

	/**
	 * Told, with the animation's id, of each frame change (and the frame's index) and of the end.
	 */
	public interface IAnimationCallback {
		void onAnimationEnded(int id);

		void onAnimationFrameChanged(int id, int index);
	}

	final int id;
	final float delay;
	final List<SpriteFrame> frames = new ArrayList<SpriteFrame>();
	String name;
	IAnimationCallback callback;

	/**
	 * delay is the time each frame shows unless the frame has its own duration.
	 */
	public Animation(int id, float delay) {
		this.id = id;
		this.delay = delay;
	}

	public void addFrame(SpriteFrame frame) {
		frames.add(frame);
	}

	/**
	 * One frame per rect of the sprite's own texture, each shown for duration seconds.
	 */
	public void addFrame(float duration, WYRect[] rects) {
		for (WYRect r : rects) {
			SpriteFrame f = SpriteFrame.make(null, r);
			f.setDuration(duration);
			frames.add(f);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}

	public Animation autoRelease() {
		return this;
	}

	/* For Animate. */

	public int getFrameCount() {
		return frames.size();
	}

	public float getFrameDuration(int i) {
		float d = frames.get(i).duration;
		return d > 0 ? d : delay;
	}

	/**
	 * Shows frame i on sprite and tells the callback.
	 */
	public void showFrame(Sprite sprite, int i) {
		sprite.setDisplayFrame(frames.get(i));
		if (callback != null) {
			callback.onAnimationFrameChanged(id, i);
		}
	}

	public void ended() {
		if (callback != null) {
			callback.onAnimationEnded(id);
		}
	}
}
