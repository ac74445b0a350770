/*
 * Runs a purchase through the DataCountInterface SDK. With airplane mode on or no SIM card, it
 * shows a dialog and fails at once. Otherwise it shows PayingDialog and records a count point. The
 * SDK's handler hides the dialog and decides whether the item is granted. On success state "1000"
 * it rechecks network and SIM; on failure it shows a dialog. The result goes to the callback on
 * the GL thread. All dialogs are posted to the UI thread through the activity.
 */
package com.game.tangguo.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.game.tangguo.CandyActivity;
import com.game.tangguo.MyLog;
import com.game.tangguo.PayingDialog;
import com.game.tangguo.utils.CheckNetWork;
import com.game.tangguo.utils.TimeDataUtils;
import com.torsavio.DataCountInterface;
import com.torsavio.MDataHandler;
import com.wiyun.engine.nodes.Director;

public class MarsPay {
	/* 数据点参数 */
	private static final String extra[] = {
			"10_v2_dljl_4_0108", "10_v2_cglb_8_0108",
			"10_v2_ljgg_2_0108", "10_v2_ljgg_4_0108",
			"10_v2_ljgg_6_0108", "10_v2_mfq_4_0108",
			"10_v2_ax_4_0108", "10_v2_bx_6_0108",
			"10_v2_jb_2_0108", "10_v2_js_2_0108" };

	/**
	 * extra, price and tagName are parallel. payId n reads index n-1, so valid ids are 1 to 10.
	 * For example, payId 2 uses "10_v2_cglb_8_0108" with price 800. price is parsed to int at pay
	 * time.
	 */
	private static final String price[] = {
			"400", "800",
			"200", "400",
			"600", "400",
			"400", "600",
			"200", "200" };

	private static final String tagName[] = {
        	"登陆奖励", "闯关礼包", 
        	"立即过关", "立即过关", 
        	"立即过关", "魔法球", 
        	"生命", "宝箱", 
        	"加步", "加时"
        };

	
	public void init(Context context) {
		DataCountInterface.gameEntryInit(context);
		MyLog.d("", "DataCountInterface.gameEntryInit(");
	}

	/**
	 * Always returns an empty string.
	 */
	public String getSdkVersion(Context context) {
		return "";
	}
	
	public void gamePay(final Context context, final int payId, final IPayCallBack callback) {
		// The context must be a CandyActivity, or this cast throws ClassCastException.
		final CandyActivity act = (CandyActivity) context;
		
		if (CheckNetWork.getAirplaneMode(context)) {
			 act.runOnUiThread(new Runnable() {
				 
	             @Override
	             public void run() {
	                 new AlertDialog.Builder(act).setTitle("支付失败")
	                         .setMessage("请检查您的网络")
	                         .setPositiveButton("确定", null).show();
	             }
	         });
			 
             // Early failures call back at once on the caller's thread, before the posted dialog
             // appears. The SDK path instead calls back later on the GL thread.
             callback.onPayFinished(payId, false, "");
             
		} else if (!CheckNetWork.isSimcardExists(context)) {
			act.runOnUiThread(new Runnable() {
				 
	             @Override
	             public void run() {
	                 new AlertDialog.Builder(act).setTitle("支付失败")
	                         .setMessage("请插入SIM卡")
	                         .setPositiveButton("确定", null).show();
	             }
	         });
			
             callback.onPayFinished(payId, false, "");
		} else {
			act.runOnUiThread(new Runnable() {
				 
	             @Override
	             public void run() {
	            	// 正在购买道具
		         	PayingDialog.show(context);
		         	
		        	// 消费时触发  收回支付结果
		        	DataCountInterface.gameCountPoint(context,
		        			extra[payId-1],
		            		TimeDataUtils.getOrderId(),
		            		Integer.parseInt(price[payId-1]),
		            		tagName[payId-1],
		            		new MDataHandler() {
								@Override
								public void onPropFinished(String state, boolean res) {
									act.runOnUiThread(new Runnable() {
								           @Override
								           public void run() {
								        	   PayingDialog.hide();
								           }
								       });
									
				                	// Starts as the SDK's result and is cleared only by the
				                	// state-"1000" rechecks below.
				                	boolean isUseProp = res;
									// 在返回结果时,根据返回结果来确定 是否使用道具
				                	if (res) {
										// Even a successful result with state "1000" is refused if
										// the device now has airplane mode on or no SIM. Other
										// states that have res true are granted unchanged.
										if ("1000".equals(state)) { // 检查网络和SIM卡
											
											if (CheckNetWork.getAirplaneMode(context)) {
												
												act.runOnUiThread(new Runnable() {
								    				 
										             @Override
										             public void run() {
										                 new AlertDialog.Builder(act).setTitle("支付失败")
										                         .setMessage("请检查您的网络")
										                         .setPositiveButton("确定", null).show();
										             }
										         });
												
												isUseProp = false;
											} else if(!CheckNetWork.isSimcardExists(context)) {
												act.runOnUiThread(new Runnable() {
								    				 
										             @Override
										             public void run() {
										                 new AlertDialog.Builder(act).setTitle("支付失败")
										                         .setMessage("请插入SIM卡")
										                         .setPositiveButton("确定", null).show();
										             }
										         });
												
												isUseProp = false;
											}
										}
									} else {

										// res false: isUseProp stays false, and the state is only
										// logged.
										Log.d("tangguo", "state : " + state + "\n");

										act.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												new AlertDialog.Builder(act)
														.setTitle("失败")
														.setMessage("支付失败")
														.setPositiveButton("确定",
																null).show();
											}
										});
									}
				                	
				                	// The anonymous Runnable can capture only a final local, so
				                	// the possibly reassigned flag is copied here.
				                	final boolean fisUseProp = isUseProp;
				                	
				                	// The callback is delivered on the engine's GL thread, so
				                	// handlers may touch game state directly.
				                	Director.getInstance().runOnGLThread(new Runnable() {
										@Override
										public void run() {
											
											callback.onPayFinished(payId, fisUseProp, "");
										}
									});
								}
		             });
	             }
	         });
		}
	}
}
