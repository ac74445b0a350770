/*
 * Checks the first start and later starts. The first test uses Play.start without waiting, reads
 * the Loading bar part way through, then polls for GameMain. It also checks the texture cache and
 * the seeded save. The second test checks that values written through MyShared outlive Load.
 */
package com.game.tangguo;

import com.wiyun.engine.opengl.Texture2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: CandyActivity shows Loading with its bar, loads, and opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void loadingBarRunsThenMainMenuOpens() throws Exception {
		CandyActivity a = Play.start();
		Play.waitS(0.5);
		Loading l = (Loading) Play.layer();
		float p = l.tProgress.getPercentage();
		// At 0.5 s loading has begun but not finished, so the bar is strictly between 0 and 100.
		assertTrue("bar moves: " + p, p > 0 && p < 100);
		// 150 polls of 0.1 s put a 15 s limit on the wait.
		for (int i = 0; i < 150 && !(Play.layer() instanceof GameMain); i++) {
			Play.waitS(0.1);
		}
		assertTrue(Play.layer() instanceof GameMain);
		assertTrue(l.isLoaded);
		assertEquals(100, l.tProgress.getPercentage(), 0);
		// the textures made are kept by name, and unMakeAll frees them
		Texture2D bg = PubTexture2D.make(PubTextureManager.main_bg);
		assertSame(bg, PubTexture2D.make(PubTextureManager.main_bg));
		PubTexture2D.unMakeAll();
		assertNotSame(bg, PubTexture2D.make(PubTextureManager.main_bg));
		// the first run seeds the saved data
		MyShared m = MyShared.getShared(a);
		assertEquals(6, m.getLifeTotal());
		assertEquals(1, m.getMagicTotal());
		assertTrue(m.getSouLevel(1));
		assertFalse(m.getSouLevel(2));
	}

	@Test
	public void laterStartsKeepSavedData() throws Exception {
		CandyActivity a = Play.start();
		MyShared m = MyShared.getShared(a);
		assertFalse(m.Load(a));
		// setLifeTotal adds a change: 6 - 4 leaves 2.
		m.setLifeTotal(-4);
		m.setSouLevel(2);
		// Load answers false right after the seeding start and true once values are written.
		assertTrue(m.Load(a));
		assertEquals(2, m.getLifeTotal());
		assertTrue(m.getSouLevel(2));
	}
}
