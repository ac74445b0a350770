/*
 * Shows the failure pop-up with an amount. The constructor stores meney, places and animates the
 * background the same way the clearance dialog does, adds a close button and calls addItem, whose
 * text label formats meney into a string resource. The close and ok buttons defer through
 * scheduleOnce to methods that send "close" or "ok" to the listener and then close the dialog.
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

public class FailurePayLayer extends DialogLayer {
	
	private int meney=0;
	public FailurePayLayer(int meney) {
		super();
		// Must be stored before addItem below, because the label text is formatted from it only
		// once; setMeney afterwards changes the field but not the shown text.
		this.meney=meney;
		
		// 容器 （弹出框）
		dialog_bg = of_create_label_sprite(WYRect.make(wyRect.width/2-430*fscale/2, wyRect.height-350*fscale/2,
				430*fscale, 500*fscale), PubTexture2D.make(PubTextureManager.dialog_l_bg),10);
		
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
		// A zero delay runs the listener and the close on the next scheduler tick rather than
		// inside the click callback.
		TargetSelector ts=new TargetSelector(this, "scheduleonBtnClose(float)",new Object[] {0});
        scheduleOnce(ts, 0);
	}
	
	public void scheduleonBtnClose(float value) {
		// Without a listener nothing happens, since dialogClose also checks for one.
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
		
		// 时间
		WYRect rect_life = WYRect.make(60*fscale, 200*fscale, 339*fscale, 96*fscale);
		of_create_label_sprite(dialog_bg, rect_life,
				PubTexture2D.make(PubTextureManager.game_effect_time));
		
		// 标题
		WYRect rect_title = WYRect.make(120*fscale, 365*fscale, 190*fscale, 50*fscale);
		of_create_label_sprite(dialog_bg, rect_title,
				PubTexture2D.make(PubTextureManager.failure_pay_title));
		
		
		Texture2D i_ok = PubTexture2D.make(PubTextureManager.ok_but);
		TargetSelector tsOk = new TargetSelector(this, "dialogok(float)",  new Object[]{0f});
		// Same size as the clearance ok button but 37*fscale lower (452 against 415).
		WYRect rect_ok= WYRect.make(dialog_bg.getWidth()-300*fscale, dialog_bg.getHeight()-452*fscale, 123*fscale*1.5f, 46*fscale*1.5f);
		of_create_button(dialog_bg, rect_ok, i_ok, tsOk);
		
		WYRect rect_txt_pay = WYRect.make(45*fscale, 150*fscale, 350*fscale, 30*fscale);
		// getString with an argument formats meney into the resource text following String.format
		// rules.
		Label txt_pay  = of_create_label(dialog_bg, rect_txt_pay, 13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_failure_pay,meney));
		txt_pay.setFontSize(16*fscale);
		txt_pay.setColor(WYColor3B.make(252, 224, 1));
		
		WYRect rect_txt_red = WYRect.make(90*fscale, 290*fscale, 400*fscale, 50*fscale);
		
		 Label txt_red  = of_create_label(dialog_bg, rect_txt_red, 13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_failure_info));
		// The heading text uses a 60*fscale font in pink.
		txt_red.setFontSize(60*fscale);
		txt_red.setColor(WYColor3B.make(255, 153, 204));		
		
	}

	public int getMeney() {
		return meney;
	}

	public void setMeney(int meney) {
		this.meney = meney;
	}



}
