// Stand-in for the WiEngine engine class QuadParticleSystem, written for this project.
package com.wiyun.engine.particle;

/**
 * The particle system ParticleLoader gives.
 */
public class QuadParticleSystem extends ParticleSystem {

	protected QuadParticleSystem() {
	}
}
