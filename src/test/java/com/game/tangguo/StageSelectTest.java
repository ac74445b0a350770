/*
 * Drives the stage select screen by tapping fixed screen points. Each test first reaches the
 * screen from a fresh launch through toStageSelect. It then checks which layer shows, which stage
 * runs and how many lives remain. Lives stand at 6 on arrival, and each stage start takes one.
 */
package com.game.tangguo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: the stage select screen (stage 1 at 75,615, stage 2 at 185,615). */
@RunWith(RobolectricTestRunner.class)
public class StageSelectTest {

	CandyActivity a;
	MyShared m;

	/** From the main menu (daily offer closed) through play to stage select. */
	void toStageSelect() throws Exception {
		a = Play.launch();
		m = MyShared.getShared(a);
		Play.waitS(1.5);
		// The first tap closes the daily offer shown after launch, and the second one is play.
		Play.drag(a, 135, 615);
		Play.waitS(0.1);
		Play.drag(a, 252, 356);
		Play.waitS(0.3);
		assertTrue(Play.layer() instanceof GameStage);
	}

	@Test
	public void openStageStartsAndSpendsALife() throws Exception {
		toStageSelect();
		Play.drag(a, 75, 615);
		Play.waitS(0.3);
		assertTrue(Play.layer() instanceof GameView);
		assertEquals(1, ((GameView) Play.layer()).g.stage);
		assertEquals(5, m.getLifeTotal());
	}

	@Test
	public void lockedStageNothingNoLivesOfferAndBackToMenu() throws Exception {
		toStageSelect();
		Play.drag(a, 185, 615); // stage 2, locked
		Play.waitS(0.3);
		assertTrue(Play.layer() instanceof GameStage);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(6, m.getLifeTotal());

		// setLifeTotal adds its argument, so 6 + -6 leaves 0 lives. Opening stage 1 then shows the
		// no-life toast and the life offer instead of starting the stage.
		m.setLifeTotal(-6);
		Play.drag(a, 75, 615);
		Play.waitS(0.3);
		assertTrue(Play.layer() instanceof GameStage);
		assertEquals(a.getString(R.string.str_no_life), ShadowToast.getTextOfLatestToast());
		assertTrue(Play.screen().contains("LifePayLayer"));
		assertEquals(0, m.getLifeTotal());

		Play.waitS(1); // the offer slides in
		Play.drag(a, 135, 615); // its close
		Play.waitS(0.1);
		assertFalse(Play.screen().contains("LifePayLayer"));
		Play.back(a);
		Play.waitS(0.3);
		assertTrue(Play.layer() instanceof GameMain);
	}

	@Test
	public void nextFromAWonStageStartsTheFollowingStage() throws Exception {
		toStageSelect();
		Play.drag(a, 75, 615);
		Play.waitS(0.3);
		GameView v = (GameView) Play.layer();
		// Raising this level is what lets next start stage 2. The same GameView then runs stage 2,
		// and a second start takes lives from 5 to 4.
		m.setSouLevel(2); // as the win of stage 1 does
		v.g.isNext = true; // the pass dialog's next
		v.exit();
		Play.waitS(0.6);
		assertTrue(Play.layer() instanceof GameView);
		assertEquals(2, v.g.stage);
		assertEquals(4, m.getLifeTotal());
	}
}
