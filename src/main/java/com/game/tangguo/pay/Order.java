/*
 * Reports success for every request without charging. It keeps the callback in a static field and
 * answers with payId 1 and a success message, whatever payId was passed. in and pay are empty.
 */
package com.game.tangguo.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Order {
	public static IPayCallBack callback = null;
	
	public static void in(Context context) {
	
	}
	
	public static void gamePay(Activity context, int payId, IPayCallBack callback) {
		Order.callback = callback;
		Order.callback.onPayFinished(1, true, "付费成功");
		Log.i("TEST", "付费id为" + payId);
	}
	
	public static void pay(Context context, int id) {
	}
}
