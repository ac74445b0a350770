/*
 * Stores pay-related flags and counters in the "pay_data" preferences file and mirrors them into
 * the PayModel singleton. onInit must run first: it opens the preferences and loads every stored
 * value into PayModel. Each event method then writes the new value to the preferences and then to
 * the model, so both stay in step. The private getters use defaults that apply before anything has
 * been saved.
 */
package com.game.tangguo.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.tangguo.model.PayModel;
import com.game.tangguo.utils.TimeDataUtils;
import com.wiyun.engine.nodes.Director;

public class PayManager {
	private static PayManager instance = new PayManager();
	private SharedPreferences shared = null;
	
	final String PAY_DATA = "pay_data";
	final String DAY_TIME = "day_time";
	/**
	 * The stored key is this literal string. Changing it would orphan values already saved on
	 * devices.
	 */
	final String SHOW_CLEARANCE = "show_learance";
	final String SURPRISED_STAGE = "surprised_stage";
	final String HELP_STAGE = "help_stage";
	final String FAILURE_PAY = "failure_pay";
	
	private PayManager() {
		
	}
	
	public static PayManager getInstance(){
		return instance;
	}

	public void onInit() {

		if (shared == null) {
			shared = Director.getInstance().getContext().getSharedPreferences(PAY_DATA, Context.MODE_PRIVATE);
		}

		String oldTime = getPayDayTime();
		String nowTime = TimeDataUtils.getY_M_D();

		// The login reward shows once per calendar day. The default "" on a first run never equals
		// today, so it shows.
		if (nowTime.equals(oldTime)) {
			PayModel.getInstance().setbShowLogin(false);
		} else {
			PayModel.getInstance().setbShowLogin(true);
		}

		PayModel.getInstance().setbShowClearance(getShowClearance());
		PayModel.getInstance().setSurprisedStage(getSurprisedStage());
		PayModel.getInstance().setFailure_pay(getFailure_pay());
		PayModel.getInstance().setHelp(getHelpStage());

	}
	
	// 设置新手引导是否显示
	public void onHideLineMaskbg() {
		
		setHelpStage(false);
		PayModel.getInstance().setHelp(false);
		
	}
	
	// 支付登录奖励
	public void onPayLogin() {
		String nowTime = TimeDataUtils.getY_M_D();
		setPayDayTime(nowTime);
		PayModel.getInstance().setbShowLogin(false);
	}
	
	public void onClearance() {
		setShowClearance(false);
		PayModel.getInstance().setbShowClearance(false);
	}
	
	// 惊喜请求
	public void onSurprised(boolean bigReward) {
		// Example from the default stage 2: a small reward moves it to 5 and a big one moves it to
		// 10.
		int nextStage = 0;
		if (bigReward) {
			nextStage = PayModel.getInstance().getSurprisedStage() + 8;
		} else {
			nextStage = PayModel.getInstance().getSurprisedStage() + 3;
		}

		setSurprisedStage(nextStage);
		PayModel.getInstance().setSurprisedStage(nextStage);

	}
	
	// 支付失败次数
	public void onFailurePay() {
		int failureCount = PayModel.getInstance().getFailure_pay();
		++failureCount;
		// The count is clamped at 3. Starting from the default 1, successive failures give 2, 3,
		// 3.
		if (failureCount > 3) {
			failureCount = 3;
		}
	
		setFailure_pay(failureCount);
		PayModel.getInstance().setFailure_pay(failureCount);
	}
	
	
	private String getPayDayTime() {
		return shared.getString(DAY_TIME, "");
	}

	private void setPayDayTime(String time) {
		shared.edit().putString(DAY_TIME, time).commit();
	}
	
	
	
	private boolean getShowClearance() {
		return shared.getBoolean(SHOW_CLEARANCE, true);
	}

	private void setShowClearance(boolean show) {
		shared.edit().putBoolean(SHOW_CLEARANCE, show).commit();
	}
	
	
	
	private int getSurprisedStage() {
		// Stage 2 is used until onSurprised saves a value.
		return shared.getInt(SURPRISED_STAGE, 2);
	}

	private void setSurprisedStage(int stage) {
		shared.edit().putInt(SURPRISED_STAGE, stage).commit();
	}
	
	
	
	private boolean getHelpStage() {
		return shared.getBoolean(HELP_STAGE, true);
	}

	private void setHelpStage(boolean show) {
		shared.edit().putBoolean(HELP_STAGE, show).commit();
	}
	
	
	
	
	private int getFailure_pay() {
		// Starts at 1 when nothing is stored, unlike PayModel's field default of 3.
		return shared.getInt(FAILURE_PAY, 1);
	}

	private void setFailure_pay(int failureCount) {
		shared.edit().putInt(FAILURE_PAY, failureCount).commit();
	}
}
