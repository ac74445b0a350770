/*
 * Holds in-memory pay UI state as a singleton with plain getters and setters and no persistence.
 * The field defaults here apply only until PayManager.onInit overwrites them with stored values or
 * its own defaults.
 */
package com.game.tangguo.model;

public class PayModel {
	
	private static PayModel instance = new PayModel();
	
	
	
	private boolean bShowLogin = true;
	private boolean bShowClearance = true;
	
	/**
	 * 0 here, while PayManager's stored default is 2.
	 */
	private int surprisedStage = 0; // 闯关惊喜
	private boolean help = true; // 新手引导
	/**
	 * 3 here, while PayManager's stored default is 1.
	 */
	private int failure_pay = 3; // 支付失败次数
	

	
	private PayModel() {
		
	}
	
	public static PayModel getInstance(){
		return instance;
	}
	
	public boolean isbShowLogin() {
		return bShowLogin;
	}

	public void setbShowLogin(boolean bShowLogin) {
		this.bShowLogin = bShowLogin;
	}

	public boolean isbShowClearance() {
		return bShowClearance;
	}

	public void setbShowClearance(boolean bShowClearance) {
		this.bShowClearance = bShowClearance;
	}

	public int getSurprisedStage() {
		return surprisedStage;
	}

	public void setSurprisedStage(int surprisedStage) {
		this.surprisedStage = surprisedStage;
	}

	public boolean isHelp() {
		return help;
	}

	public void setHelp(boolean help) {
		this.help = help;
	}

	public int getFailure_pay() {
		return failure_pay;
	}

	public void setFailure_pay(int failure_pay) {
		this.failure_pay = failure_pay;
	}
	
}
