/*
 * Shows a pop-up dialog on top of DialogLayer's translucent backdrop. The constructor places the
 * background sprite, drops it in with an elastic move and adds a close button, and addItem then
 * fills in the title, an icon, an ok button and three text labels. Both buttons defer their work
 * through scheduleOnce to the schedule methods, which send "close" or "ok" to the listener and
 * then close the dialog. Sizes are in a 480-wide design space multiplied by fscale.
 */
package com.game.tangguo;

import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class ClearanceLayer extends DialogLayer{
	
	/**
	 * The implicit super() runs first, so wyRect, fscale and the backdrop already exist when they
	 * are used here.
	 */
	public ClearanceLayer() {
		// 容器 （弹出框）
		dialog_bg = of_create_label_sprite(WYRect.make(wyRect.width/2-430*fscale/2, wyRect.height-350*fscale/2,
				430*fscale, 500*fscale), PubTexture2D.make(PubTextureManager.dialog_l_bg),10);
		
		// One-second move from the bottom edge (x = w/2, y = 0) to the screen centre; the elastic
		// ease makes the dialog overshoot and then settle.
		MoveTo mvto = (MoveTo) MoveTo.make(1,wyRect.width/2, 0, wyRect.width/2, wyRect.height/2).autoRelease();
		
		dialog_bg.runAction((EaseElasticOut) EaseElasticOut.make(mvto).autoRelease());
		
		// 关闭 （X）
		Texture2D i_close = PubTexture2D.make(PubTextureManager.dialog_close);
		TargetSelector tsClose = new TargetSelector(this, "onBtnClose(float)",  new Object[]{0f});
		WYRect rect_close= WYRect.make(dialog_bg.getWidth()-345*fscale, dialog_bg.getHeight()-60*fscale, 50*fscale, 50*fscale);
		of_create_button(dialog_bg, rect_close, i_close, tsClose);
		
		addItem();
	}
	
	// 关闭 （X）
	public void onBtnClose(float value) {
		// A zero delay moves the listener call and the close out of the button's click callback
		// and onto the next scheduler run.
		TargetSelector ts=new TargetSelector(this, "scheduleonBtnClose(float)",new Object[] {0});
        scheduleOnce(ts, 0);
	}
	
	public void scheduleonBtnClose(float value) {
		// With no listener set, both this check and dialogClose do nothing, so the button has no
		// visible effect.
		if(eListener!=null){
			eListener.onEvent("close");
		}
		dialogClose(value);
	}
	
	public void dialogok(float value) {
		TargetSelector ts=new TargetSelector(this, "scheduleondialogok(float)",new Object[] {0});
        scheduleOnce(ts, 0);
	}
	
	public void scheduleondialogok(float value) {
		if(eListener!=null){
			eListener.onEvent("ok");
		}
		dialogClose(value);
	}
	
	public void addItem() {
		// 分割线
		WYRect rect_life = WYRect.make(0, 0, 430*fscale, 500*fscale);
		of_create_label_sprite(dialog_bg, rect_life,
				PubTexture2D.make(PubTextureManager.dialog_line));
		
		// 标题
		WYRect rect_title = WYRect.make(120*fscale, 365*fscale, 190*fscale, 50*fscale);
		of_create_label_sprite(dialog_bg, rect_title, PubTexture2D.make(PubTextureManager.clearance_title));
		
		WYRect rect_magic = WYRect.make(20*fscale, 175*fscale, 86*fscale, 86*fscale);
		of_create_label_sprite(dialog_bg, rect_magic, PubTexture2D.make(PubTextureManager.dialog_magic_15));
		
		Texture2D i_ok = PubTexture2D.make(PubTextureManager.login_btn);
		TargetSelector tsOk = new TargetSelector(this, "dialogok(float)",  new Object[]{0f});
		// The button is 1.5 times the 123x46 base size, which gives about 184x69 at fscale 1.
		WYRect rect_ok= WYRect.make(dialog_bg.getWidth()-300*fscale, dialog_bg.getHeight()-415*fscale, 123*fscale*1.5f, 46*fscale*1.5f);
		of_create_button(dialog_bg, rect_ok, i_ok, tsOk);
		
		WYRect rect_txt_remind = WYRect.make(95*fscale, 50*fscale, 255*fscale, 30*fscale);
		Label txt_remind  = of_create_label(dialog_bg, rect_txt_remind, 13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_pay_remind));
		txt_remind.setFontSize(16*fscale);
		txt_remind.setColor(WYColor3B.make(252, 224, 1));
		
		WYRect rect_txt_pay = WYRect.make(110*fscale, 200*fscale, 305*fscale, 30*fscale);
		Label txt_pay  = of_create_label(dialog_bg, rect_txt_pay, 13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_clearancel_pay));
		txt_pay.setFontSize(16*fscale);
		txt_pay.setColor(WYColor3B.make(252, 224, 1));
		
	WYRect rect_txt_red = WYRect.make(80*fscale, 290*fscale, 400*fscale, 50*fscale);
		
		 Label txt_red  = of_create_label(dialog_bg, rect_txt_red, 13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_clearance_info));
		txt_red.setFontSize(35*fscale);
		txt_red.setColor(WYColor3B.make(255, 0, 0));		
		
	}

}
