/*
 * Receives mm.purchasesdk billing callbacks and turns a finished order into one IPayCallBack call.
 * Only onBillingFinish acts; the other hooks are empty.
 */
package com.game.tangguo.pay;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener{
	private final String TAG = "IAPListener";
	/**
	 * Stored but not read by any method here.
	 */
	private Context context;
	/**
	 * Null when the one-argument constructor is used. onBillingFinish dereferences it, so
	 * listeners that receive billing results need the three-argument constructor.
	 */
	private IPayCallBack call;
	private int id;
	
	public IAPListener(Context context){
		this.context = context;
	}
	
	public IAPListener(Context context, int id, IPayCallBack call) {
		this.context = context;
		this.id = id;
		this.call = call;
	}
	
    public void onAfterApply() {	
    }

    public void onAfterDownload() {	   
    }

    public void onBeforeApply() {
    }

    public void onBeforeDownload() {	
    }

    public void onBillingFinish(int code, HashMap arg1) {
        Log.d(TAG, "billing finish, status code = "+ code);
    	String result = "订购结果：订购成功";
    	Log.i("TEST", "订购成功");
        // 订购成功的状态码
        if(code == 102 || code == 104 || code == 1001
        		||code == 810){
        	// Status codes 102, 104, 1001 and 810 count as success. The callback then receives
        	// payId 1, not the stored id.
        	call.onPayFinished(1, true, "付费成功");
            // Order id and pay code only extend the printed result string. The callback has
            // already fired with a fixed message.
            if (arg1 != null) {     
                String orderID = (String) arg1.get("OrderId");
                if(orderID != null&&orderID.trim().length() != 0){
                    result +=",OrderID ： "+orderID;
                }
                String consumeCode = (String) arg1.get("Paycode");
                if(consumeCode != null&&consumeCode.trim().length() != 0){
                    result +=",Paycode:"+consumeCode; 
                }
            }
        }else{      
            // On failure the SDK's reason text for the code becomes the message, and the stored id
            // is passed back.
            result = "订购结果："+Purchase.getReason(code);
            call.onPayFinished(id, false, result);
        }
        System.out.println(result);
    }

    public void onInitFinish(int code) {
    }

    public void onQueryFinish(int code, HashMap arg1) {
    }

    public void onUnsubscribeFinish(int code) {
    }

}
