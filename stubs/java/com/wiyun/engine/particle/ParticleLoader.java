// Stand-in for the WiEngine engine class ParticleLoader, written for this project.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes particle systems from particle files in res/raw.
 */
public class ParticleLoader {

	/**
	 * Opens raw resource rawId (a missing one throws) and gives its particle system.
	 */
	public static QuadParticleSystem load(int rawId) {
		InputStream in = Director.getInstance().getContext().getResources().openRawResource(rawId);
		try {
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return new QuadParticleSystem();
	}
}
