package com.game.tangguo.pay;

/**
 * Reports the end of a payment attempt with its pay id, whether it succeeded, and a message.
 */
public interface IPayCallBack {
	// 支付回调
	void onPayFinished(int payId, boolean isPayStatu, String msg);
}
