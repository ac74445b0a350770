package com.game.tangguo;

import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;

/**
 * The starlight of the menus: the particle_star system drawn with the stars2 texture.
 */
public class ParticleFlower {

	public static ParticleSystem make() {
		ParticleSystem ps = ParticleLoader.load(Assets.getRaw("particle_star"));
		ps.autoRelease(true);
		ps.setTexture(PubTexture2D.make("stars2"));
		return ps;
	}
}
