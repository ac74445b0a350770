// Stand-in for the MM billing SDK, written for this project from its callers. No billing service
// can be reached here, so every order answers unpaid: onBillingFinish gets UNPAID on the main looper.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int UNPAID = 401;

	private static Purchase instance;

	protected Purchase() {
	}

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(UNPAID, null);
			}
		});
	}

	public static String getReason(int code) {
		return code == UNPAID ? "未付费，订购失败" : "订购失败，错误码" + code;
	}
}
