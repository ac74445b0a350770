/*
 * Singleton entry point for payments. init starts MarsPay's data SDK, but gamePay forwards to
 * Pay.pay. Purchases therefore go through Pay's billing flow, not MarsPay.gamePay.
 */
package com.game.tangguo.pay;

import android.app.Activity;
import android.content.Context;

public class PayForGame {
	
	private MarsPay marsPay = new MarsPay();
	
	private static PayForGame instance = new PayForGame();
	
	public static PayForGame getInstance() {
		return instance;
	}
	
	private PayForGame() {
	
	}
	
	public void init(Context context) {
		marsPay.init(context);
	}
	
	public void gamePay(Activity context, int payId, IPayCallBack callback) {
		Pay.pay(context, payId, callback);
	}
}
