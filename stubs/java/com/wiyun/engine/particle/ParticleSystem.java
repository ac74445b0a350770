// Stand-in for the WiEngine engine class ParticleSystem, written for this project.
package com.wiyun.engine.particle;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

/**
 * A particle emitter at its position. No particles are drawn; the system runs for DURATION
 * seconds of running-scene time, and then, when set to auto remove, takes itself out of its
 * parent.
 */
public abstract class ParticleSystem extends Node {
	private static final float DURATION = 1;

	Texture2D texture;
	boolean autoRemoveOnFinish;

	protected ParticleSystem() {
		DelayTime life = DelayTime.make(DURATION);
		life.setCallback(new Action.Callback() {
			@Override
			public void onStart(int pointer) {
			}

			@Override
			public void onUpdate(int pointer, float t) {
			}

			@Override
			public void onStop(int pointer) {
				if (autoRemoveOnFinish && getParent() != null) {
					getParent().removeChild(ParticleSystem.this, true);
				}
			}
		});
		runAction(life);
	}

	public void setAutoRemoveOnFinish(boolean autoRemove) {
		autoRemoveOnFinish = autoRemove;
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
	}

	@Override
	public Texture2D getTexture() {
		return texture;
	}

	/**
	 * Start colour and its variance (RGBA, 0 to 1); not drawn.
	 */
	public void setStartColorVariance(float r, float g, float b, float a, float vr, float vg, float vb, float va) {
	}

	/**
	 * End colour and its variance (RGBA, 0 to 1); not drawn.
	 */
	public void setEndColorVariance(float r, float g, float b, float a, float vr, float vg, float vb, float va) {
	}
}
