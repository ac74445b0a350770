/*
 * Keeps at most one indeterminate "paying" progress dialog. show does nothing while one is up, and
 * hide dismisses it and clears the reference so the next show creates a fresh one.
 */
package com.game.tangguo;

import android.app.ProgressDialog;
import android.content.Context;

public class PayingDialog{
	
	private static ProgressDialog progressDialog = null;
	
	public static void show(Context context)
	{
		if(progressDialog == null)
		{
			progressDialog = ProgressDialog.show(context, "请稍等...", "正在支付...", true);
		}
	}
	
	public static void hide()
	{
		if(progressDialog == null) return;
		progressDialog.dismiss();
		progressDialog = null;
	}
}
