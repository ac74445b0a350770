/*
 * Routes purchases through mm.purchasesdk's Purchase. in sets the app info and initializes the SDK
 * with a listener that has no callback. pay maps a payId to a billing code and orders it with a
 * new IAPListener that carries the id and callback. If in has not run, purchase is null, and pay's
 * catch only prints the resulting exception.
 */
package com.game.tangguo.pay;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

public class Pay {
	private static IAPListener mListener = null;
	private static String mPaycode = null;
	public static Purchase purchase = null;
	/**
	 * Ids 3, 4 and 5 share one billing code, and ids 2 and 11 and above have no entry.
	 */
	public static Map<Integer, String> points = new HashMap<Integer,String>();
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	// 支付ID对应的计费代码
	static {
		points.put(1, "30000892727501");
		points.put(8, "30000892727507");
		points.put(3, "30000892727506");
		points.put(4, "30000892727506");
		points.put(5, "30000892727506");
		points.put(6, "30000892727502");
		points.put(10, "30000892727505");
		points.put(9, "30000892727504");
		points.put(7, "30000892727503");
	}
	public static IPayCallBack callback = null;
	public static void in(Context context) {
		mListener = new IAPListener(context);
		
		purchase = Purchase.getInstance();
		// Failures from setAppInfo and init are printed and swallowed, so the success log below
		// still runs.
		try {
			purchase.setAppInfo(APPID,APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.init(context, mListener);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.i("TEST", "初始化成功");
	}
	
	public static void pay(Context context, int payId, IPayCallBack back) {
		Log.i("TEST", "id的值为==================" + payId);
		// Ids outside the map's nine keys skip billing. They report success with payId 1 through
		// the static callback field, not the back argument.
		if(payId != 1 && payId != 6 && payId != 7 && payId != 8
				&& payId != 9 && payId != 10 && payId != 3
				&& payId != 4 && payId != 5) {
			callback.onPayFinished(1, true, "付费成功");
		}else {
			try {
				mPaycode = points.get(payId);
				// A fresh listener per order ties the SDK result to this payId and callback.
				mListener = new IAPListener(context, payId, back);
				Log.i("TEST", "id =="+ payId);
				purchase.order(context, mPaycode, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
