package com.game.tangguo;

import com.game.tangguo.manager.PayManager;
import com.game.tangguo.model.PayModel;
import com.game.tangguo.pay.Pay;
import com.wiyun.engine.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mm.purchasesdk.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The board jobs (5 to 13) played on GameView through touches, keys and time. Board buttons (GL):
 * pause 45,777; magic 114,776; magic + 187,776; life + 435,776. Dialogs: offer close 135,580
 * (430 high) or 135,615 (500 high), offer OK 247,300 (430 high) or 247,265 (500 high); pause,
 * pass and failure dialogs: home 110,308, restart 234,308, continue or next 361,308, close 430,550,
 * music 200,391, sound 300,391; warning OK 142,329, cancel 317,329.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

	/** The clear's score and moves, falls of the columns and refill, the labels after 1 s. */
	@Test
	public void stepStageLinkClearsScoresFallsAndRefills() throws Exception {
		GameBoard b = GameBoard.play(1);
		int[][] p = GameBoard.plain();
		p[0][0] = 3;
		p[1][1] = 3;
		p[2][1] = 3;
		b.set(p);
		b.link(0, 0, 1, 1, 1, 2); // a diagonal, then up
		assertEquals(30, b.g.currentScore);
		assertEquals(1, b.g.currentStep);
		assertEquals(p[1][0], b.g.screen[0][0]);
		assertEquals(p[3][1], b.g.screen[1][1]);
		assertEquals(p[7][1], b.g.screen[5][1]);
		assertEquals(p[0][2], b.g.screen[0][2]);
		assertEquals(0, b.count(0));
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				assertEquals(b.g.screen[r][c], b.v.arrays[r][c].getPiece());
			}
		}
		Play.waitS(0.3);
		assertEquals("30", b.v.currentScoreLablel.getText());
		assertEquals("10", b.v.aStep.getText());
	}

	/** Two-candy links score nothing: 5 moves left prompts, the last move fails the stage. */
	@Test
	public void stepStageLostPromptsThenFailureDialogAndOffer() throws Exception {
		GameBoard b = GameBoard.play(1);
		for (int i = 1; i <= 11; i++) {
			int[][] p = GameBoard.plain();
			p[0][0] = 3;
			p[0][1] = 3;
			b.set(p);
			b.link(0, 0, 1, 0);
			if (i == 6) {
				assertTrue(b.v.sPrompt.isVisible());
				assertEquals(PubTextureManager.steps_fiv, b.v.sPrompt_context.getTexture().getName());
			}
		}
		assertEquals(0, b.g.currentScore);
		Play.waitS(1.2);
		String s = Play.screen();
		assertTrue(s.contains("failure_title"));
		assertTrue(s.contains("FailurePayLayer"));
		assertFalse(s.contains("pass_title"));
		assertEquals(0, b.m.getLevelStar(1));
		assertFalse(b.m.getSouLevel(2));
	}

	/**
	 * A same-colour item wins 3 stars at once; stars light during play; after the last move the
	 * pass dialog (stars saved, stage 2 opened), the clearance pack (odd stage), next: stage 2.
	 */
	@Test
	public void stepStageWonSavesStarsOpensNextAndOffersTheClearancePack() throws Exception {
		GameBoard b = GameBoard.play(1);
		int[][] p = GameBoard.plain();
		for (int r = 4; r < 8; r++) {
			Arrays.fill(p[r], 3);
		}
		p[0][0] = 63;
		p[0][1] = 3;
		b.set(p);
		b.link(0, 0, 1, 0);
		assertEquals(34 * 100, b.g.currentScore);
		for (int i = 2; i <= 11; i++) {
			assertTrue(b.m.getSouLevel(2)); // opened once the target is reached
			assertFalse(Play.screen().contains("pass_title"));
			p = GameBoard.plain();
			p[0][0] = 3;
			p[0][1] = 3;
			b.set(p);
			b.link(0, 0, 1, 0);
		}
		assertEquals(0, b.v.tStarProgress.getPercentage(), 0);
		assertTrue(GameBoard.waitFor("pass_title", 2));
		assertEquals(3, b.m.getLevelStar(1));
		assertEquals(3, b.m.getStarTotal());
		assertTrue(GameBoard.waitFor("ClearanceLayer", 2));
		Play.waitS(1.2);
		Play.drag(b.a, 135, 615);
		Play.waitS(0.1);
		assertFalse(Play.screen().contains("ClearanceLayer"));
		assertFalse(Play.screen().contains("SurprisedLayer")); // stage 1 is not the surprise stage
		Play.drag(b.a, 361, 308);
		Play.waitS(0.6);
		GameView v = (GameView) Play.layer();
		assertEquals(2, v.g.stage);
		assertTrue(v.g.isTimeMode);
		assertEquals(5, b.m.getLifeTotal());
	}

	/**
	 * The +10 s offer paid, ready-go, the clock bar runs, a time item gives a second back, the
	 * clock runs out and ends the stage: won, so the pass dialog and, stage 2 being PayModel's
	 * surprise stage, the surprise gift.
	 */
	@Test
	public void timeStageOfferClockTimeItemAndTheEnd() throws Exception {
		GameBoard b = GameBoard.open(2, false);
		GameBoard.Billing bill = new GameBoard.Billing(102);
		Pay.purchase = bill;
		Play.waitS(1.3);
		assertTrue(Play.screen().contains("TimePayLayer"));
		Play.drag(b.a, 247, 300);
		Play.waitS(0.2);
		assertEquals(Arrays.asList(Pay.points.get(10)), bill.codes);
		assertEquals(70, b.g.times);
		assertEquals(b.a.getString(R.string.str_buy_time_yes, 10), ShadowToast.getTextOfLatestToast());
		Play.waitS(2);
		for (int i = 0; i < 30 && b.v.tProgress.getPercentage() == 100; i++) {
			Play.waitS(0.1);
		}
		assertTrue(b.v.tProgress.getPercentage() < 100);
		int[][] p = GameBoard.plain();
		for (int r = 4; r < 8; r++) {
			Arrays.fill(p[r], 3);
		}
		p[0][0] = 63;
		p[0][1] = 73;
		b.set(p);
		long start = b.v.startTime;
		b.link(0, 0, 1, 0);
		assertEquals(start + 1000, b.v.startTime);
		assertEquals(0, b.g.currentStep);
		b.g.times = 3; // the rest of the clock is short
		assertTrue(GameBoard.waitFor("pass_title", 10));
		assertEquals(3, b.m.getLevelStar(2));
		assertTrue(b.m.getSouLevel(3));
		assertTrue(GameBoard.waitFor("SurprisedLayer", 3));
	}

	/** +5 steps: OK orders pay 9; billing answers unpaid, no steps, and play still starts. */
	@Test
	public void stepOfferUnpaidStillStartsPlay() throws Exception {
		GameBoard b = GameBoard.open(1, false);
		GameBoard.Billing bill = new GameBoard.Billing(Purchase.UNPAID);
		Pay.purchase = bill;
		Play.waitS(1.3);
		assertTrue(Play.screen().contains("StepPayLayer"));
		Play.drag(b.a, 247, 300);
		Play.waitS(2.7);
		assertEquals(Arrays.asList(Pay.points.get(9)), bill.codes);
		assertFalse(Play.screen().contains("StepPayLayer"));
		assertEquals(11, b.g.targetStep);
		int[][] p = GameBoard.plain();
		p[0][0] = 3;
		p[0][1] = 3;
		b.set(p);
		b.link(0, 0, 1, 0);
		assertEquals(1, b.g.currentStep);
	}

	/**
	 * Back opens the pause panel: music and sound toggle (saved); continue; the pause button
	 * opens it again and its close resumes; home asks first, cancel keeps the panel, OK goes to
	 * stage select.
	 */
	@Test
	public void pauseByBackAndButton() throws Exception {
		GameBoard b = GameBoard.play(1);
		Play.back(b.a);
		Play.waitS(1.2);
		assertTrue(b.v.isPause);
		assertTrue(Play.screen().contains("pause_title"));
		Play.drag(b.a, 200, 391);
		assertFalse(PrefUtil.getBoolPref("music", true));
		assertEquals(PubTextureManager.button_music_close, b.v.sMusic.getTexture().getName());
		Play.drag(b.a, 200, 391);
		assertTrue(PubSoundPool._music);
		Play.drag(b.a, 300, 391);
		assertFalse(PrefUtil.getBoolPref("sound", true));
		assertEquals(PubTextureManager.button_vol_close, b.v.sVol.getTexture().getName());
		Play.drag(b.a, 300, 391);
		assertTrue(PubSoundPool._sound);

		Play.drag(b.a, 361, 308); // continue
		Play.waitS(0.1);
		assertFalse(b.v.isPause);
		assertFalse(Play.screen().contains("pause_title"));

		Play.drag(b.a, 45, 777);
		Play.waitS(1.2);
		assertTrue(Play.screen().contains("pause_title"));
		Play.drag(b.a, 430, 550); // close
		Play.waitS(0.1);
		assertFalse(b.v.isPause);
		assertFalse(Play.screen().contains("pause_title"));

		Play.drag(b.a, 45, 777);
		Play.waitS(1.2);
		Play.drag(b.a, 110, 308); // home
		Play.waitS(1.2);
		assertTrue(Play.screen().contains("\"" + b.a.getString(R.string.str_game_ongoing) + "\""));
		assertFalse(Play.screen().contains("pause_title"));
		Play.drag(b.a, 317, 329); // cancel
		Play.waitS(0.1);
		assertTrue(Play.screen().contains("pause_title"));
		assertTrue(Play.layer() instanceof GameView);
		Play.drag(b.a, 110, 308);
		Play.waitS(1.2);
		Play.drag(b.a, 142, 329); // OK
		Play.waitS(0.2);
		assertTrue(Play.layer() instanceof GameStage);
	}

	/** Restart (behind its warning) spends a life and starts over; with none, a toast and the life offer. */
	@Test
	public void replaySpendsALifeOrOffersOne() throws Exception {
		GameBoard b = GameBoard.play(1);
		int[][] p = GameBoard.plain();
		p[0][0] = 3;
		p[0][1] = 3;
		p[0][2] = 3;
		b.set(p);
		b.link(0, 0, 1, 0, 2, 0);
		assertEquals(1, b.g.currentStep);
		Play.drag(b.a, 45, 777);
		Play.waitS(1.2);
		Play.drag(b.a, 234, 308); // restart
		Play.waitS(1.2);
		assertTrue(Play.screen().contains("\"" + b.a.getString(R.string.str_game_refresh) + "\""));
		Play.drag(b.a, 142, 329);
		Play.waitS(0.1);
		assertEquals(5, b.m.getLifeTotal());
		assertEquals("5", b.v.aLife_number.getText());
		assertEquals(0, b.g.currentScore);
		assertEquals(0, b.g.currentStep);
		assertFalse(Play.screen().contains("pause_title"));
		assertFalse(b.v.isPause);

		b.m.setLifeTotal(-5);
		Play.drag(b.a, 45, 777);
		Play.waitS(1.2);
		Play.drag(b.a, 234, 308);
		Play.waitS(1.2);
		Play.drag(b.a, 142, 329);
		Play.waitS(0.1);
		assertEquals(b.a.getString(R.string.str_no_life), ShadowToast.getTextOfLatestToast());
		assertTrue(Play.screen().contains("LifePayLayer"));
		assertEquals(0, b.m.getLifeTotal());
	}

	/** Magic armed, a tap clears every candy of the cell's colour and spends the one magic; none: the offer. */
	@Test
	public void magicClearsAColourThenNoneOffersMore() throws Exception {
		GameBoard b = GameBoard.play(1);
		assertEquals(1, b.m.getMagicTotal());
		int[][] p = GameBoard.plain();
		p[0][0] = 3;
		p[3][2] = 3;
		p[5][5] = 3;
		p[1][4] = 33;
		p[7][7] = 3;
		b.set(p);
		Play.drag(b.a, 114, 776);
		assertTrue(b.v.isMagic_use);
		assertTrue(Play.screen().contains("Sprite magic_effect "));
		Play.drag(b.a, 150, 286); // cell 2,3
		Play.waitS(0.1);
		assertEquals(0, b.m.getMagicTotal());
		assertEquals("0", b.v.aMagic_number.getText());
		assertEquals(5, b.count(0));
		assertEquals(5 * 20, b.g.currentScore);
		assertEquals(1, b.g.currentStep);
		assertFalse(b.v.isMagic_use);
		Play.waitS(0.8);
		assertEquals(0, b.count(0));

		Play.drag(b.a, 114, 776);
		Play.waitS(0.1);
		assertFalse(b.v.isMagic_use);
		assertEquals(b.a.getString(R.string.str_no_magic), ShadowToast.getTextOfLatestToast());
		assertTrue(Play.screen().contains("MagicPayLayer"));
	}

	/** The + buttons: magic offer (closed), then the life offer. */
	@Test
	public void plusButtonsOpenMagicAndLifeOffers() throws Exception {
		GameBoard b = GameBoard.play(1);
		Play.drag(b.a, 187, 776);
		assertTrue(Play.screen().contains("MagicPayLayer"));
		Play.waitS(1.2);
		Play.drag(b.a, 135, 615);
		Play.waitS(0.1);
		assertFalse(Play.screen().contains("MagicPayLayer"));
		Play.drag(b.a, 435, 776);
		assertTrue(Play.screen().contains("LifePayLayer"));
	}

	/**
	 * Help flag on: the mask asks for the six cells (fewer do nothing), then the magic box, then
	 * cell 3,4, whose colour the magic clears; then the flag is off and saved.
	 */
	@Test
	public void tutorialRunsItsThreeStepsOnce() throws Exception {
		GameBoard b = GameBoard.open(1, true);
		Play.waitS(0.6);
		assertTrue(b.v.isMask);
		assertTrue(Play.screen().contains("back_mask_3"));
		assertFalse(Play.screen().contains("StepPayLayer"));
		assertEquals(23, b.g.screen[3][4]);
		b.link(5, 5, 5, 4);
		assertEquals(1, b.v.maskcount);
		assertEquals(0, b.g.currentStep);
		b.link(5, 5, 5, 4, 4, 3, 3, 3, 2, 2, 1, 2);
		assertEquals(2, b.v.maskcount);
		assertEquals(1, b.g.currentStep);
		assertTrue(Play.screen().contains("back_mask_1"));
		Play.drag(b.a, 114, 776);
		assertEquals(3, b.v.maskcount);
		assertTrue(b.v.isMagic_use);
		assertTrue(Play.screen().contains("back_mask_2"));
		Play.drag(b.a, 210, 346);
		Play.waitS(0.1);
		assertFalse(b.v.isMask);
		assertEquals(0, b.m.getMagicTotal());
		assertEquals(2, b.g.currentStep);
		assertFalse(PayModel.getInstance().isHelp());
		PayModel.getInstance().setHelp(true);
		PayManager.getInstance().onInit();
		assertFalse(PayModel.getInstance().isHelp());
	}
}
