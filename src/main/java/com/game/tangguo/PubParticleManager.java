package com.game.tangguo;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;

/**
 * Adds particle effects loaded from res/raw to one parent at one z order.
 */
public class PubParticleManager {

	Node parent;
	int z;

	public PubParticleManager(Node parent, int z) {
		this.parent = parent;
		this.z = z;
	}

	/**
	 * Loads raw particle file rawId, puts it at (x, y) in the parent and returns it; it removes
	 * itself once it has finished.
	 */
	public ParticleSystem particleLoad(float x, float y, int rawId) {
		ParticleSystem ps = ParticleLoader.load(rawId);
		ps.autoRelease(true);
		ps.setAutoRemoveOnFinish(true);
		ps.setPosition(x, y);
		parent.addChild(ps, z);
		return ps;
	}
}
