/*
 * Checks the daily login offer that opens over the main menu on the first start of a day. Each
 * test launches, waits for the offer and taps its close or OK at GL points, then reads the saved
 * life and magic totals, the latest toast and PayModel's login flag. billing() builds the Purchase
 * each test places in Pay.purchase after the launch and before OK. That Purchase writes the pay
 * code into ordered, then either reports code 102 at once or passes the order to the base
 * Purchase.
 */
package com.game.tangguo;

import android.content.Context;

import com.game.tangguo.manager.PayManager;
import com.game.tangguo.model.PayModel;
import com.game.tangguo.pay.Pay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: the daily login offer (pay id 1). Billing answers unpaid unless a test sets Pay.purchase. */
@RunWith(RobolectricTestRunner.class)
public class DailyGiftTest {

	/**
	 * The last pay code billing() received; it stays null until an OK reaches billing.
	 */
	String ordered;

	/** Billing that records the order and answers paid (code 102) or, through the stand-in, unpaid. */
	Purchase billing(final boolean paid) {
		return new Purchase() {
			@Override
			public void order(Context c, String paycode, OnPurchaseListener l) {
				ordered = paycode;
				if (paid) {
					// Called inside order itself, so the grant is done before the drag's looper
					// idle returns.
					l.onBillingFinish(102, null);
				} else {
					super.order(c, paycode, l);
				}
			}
		};
	}

	@Test
	public void firstStartOfADayOffersAndCloseRemovesIt() throws Exception {
		CandyActivity a = Play.launch();
		// The offer appears about 1.5 s after the main menu starts.
		Play.waitS(1.5);
		assertTrue(Play.screen().contains("LoginPayLayer"));
		Play.drag(a, 135, 615); // close
		Play.waitS(0.1);
		assertFalse(Play.screen().contains("LoginPayLayer"));
	}

	@Test
	public void okGoesToBillingAndUnpaidGrantsNothing() throws Exception {
		CandyActivity a = Play.launch();
		Pay.purchase = billing(false);
		Play.waitS(1.5);
		Play.drag(a, 247, 279); // OK
		Play.waitS(0.2);
		assertEquals(Pay.points.get(1), ordered);
		assertFalse(Play.screen().contains("LoginPayLayer"));
		MyShared m = MyShared.getShared(a);
		// These are the first run's seeded totals, so an unpaid order changed nothing.
		assertEquals(6, m.getLifeTotal());
		assertEquals(1, m.getMagicTotal());
		// onInit checks the saved day again; with nothing paid, the offer still counts as due.
		PayManager.getInstance().onInit();
		assertTrue(PayModel.getInstance().isbShowLogin());
	}

	@Test
	public void paidClaimGrantsAndHidesTheOfferUntilANewDay() throws Exception {
		CandyActivity a = Play.launch();
		Pay.purchase = billing(true);
		Play.waitS(1.5);
		Play.drag(a, 247, 279);
		Play.waitS(0.2);
		MyShared m = MyShared.getShared(a);
		// A paid claim adds 5 lives and 5 magic: 6 + 5 = 11 and 1 + 5 = 6.
		assertEquals(11, m.getLifeTotal());
		assertEquals(6, m.getMagicTotal());
		assertEquals(a.getString(R.string.str_buy_life_magic_yes, 5, 5), ShadowToast.getTextOfLatestToast());

		// launch clears the singletons but keeps the preferences, so the saved day hides the
		// offer.
		Play.launch(); // the same day
		Play.waitS(1.5);
		assertFalse(Play.screen().contains("LoginPayLayer"));

		// An earlier saved day_time makes onInit treat today as new.
		a.getSharedPreferences("pay_data", 0).edit().putString("day_time", "2000-1-1").commit();
		PayManager.getInstance().onInit();
		assertTrue(PayModel.getInstance().isbShowLogin());
	}
}
