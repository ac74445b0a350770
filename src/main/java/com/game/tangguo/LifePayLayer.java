/*
 * Builds a pop-up panel with an icon, a title image, three text labels, a close button and an OK
 * button, and reports which button was pressed. The constructor creates the background first,
 * because the close button and every item from addItem are placed on it and measured from its
 * size. Both buttons go through a zero-delay scheduleOnce. The handler that then runs tells
 * eListener "close" or "ok" and calls dialogClose.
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

/**
 * 游戏内 提示购买 体力的dialog
 */
public class LifePayLayer extends DialogLayer{

	public LifePayLayer () {
		super();

		// The panel is 430 by 500 units scaled by fscale and centred horizontally; the MoveTo
		// below then moves it.
		dialog_bg = of_create_label_sprite(WYRect.make(wyRect.width/2 - 430*fscale/2,
				wyRect.height - 350*fscale/2 , 430*fscale, 500*fscale),
				PubTexture2D.make(PubTextureManager.dialog_l_bg),10);

		// Slides the panel over one second from the bottom edge (y=0) to the screen centre;
		// EaseElasticOut makes it overshoot and settle.
		MoveTo mvto = (MoveTo) MoveTo.make(1.0f, wyRect.width/2, 0, wyRect.width/2, wyRect.height/2).autoRelease();
		dialog_bg.runAction((EaseElasticOut) EaseElasticOut.make(mvto).autoRelease());

		Texture2D i_close = PubTexture2D.make(PubTextureManager.dialog_close);
		TargetSelector ts1  = new TargetSelector(this, "onBtnClose(float)", new Object[] {0.0f});
		// Offsets come from dialog_bg's own width and height, so the button keeps the same spot on
		// the panel whatever fscale is.
		WYRect rect_close = WYRect.make(dialog_bg.getWidth()-345*fscale,dialog_bg.getHeight()-60*fscale,50*fscale,50*fscale);
		of_create_button(dialog_bg,rect_close,i_close,ts1);
		addItem();
	}

	/**
	 * The click only schedules the real handler with no delay, so the listener call and the close
	 * run on a later scheduler pass rather than inside the button's callback.
	 */
	public void onBtnClose(float dt) {
		TargetSelector ts1  = new TargetSelector(this, "scheduleonBtnClose(float)", new Object[] {0});
		scheduleOnce(ts1, 0.0f);
	}

	/**
	 * The listener hears "close" before dialogClose runs; with no listener the dialog still
	 * closes.
	 */
	public void scheduleonBtnClose(float dt) {
		if (eListener!=null){
			eListener.onEvent("close");
		}
		dialogClose(dt);
	}

	public void dialogok(float dt) {
		TargetSelector ts1  = new TargetSelector(this, "scheduleondialogok(float)", new Object[] {0});
		scheduleOnce(ts1, 0.0f);
	}

	/**
	 * Same order as the close path, but the event sent is "ok".
	 */
	public void scheduleondialogok(float dt) {
		if (eListener!=null){
			eListener.onEvent("ok");
		}
		dialogClose(dt);
	}


	/**
	 * Every item is a child of dialog_bg, so it rides along with the slide-in animation; all
	 * coordinates are relative to the panel.
	 */
	public void addItem()
	{
		WYRect rect_life = WYRect.make(60*fscale,170*fscale,86*fscale,86*fscale);
		of_create_label_sprite(dialog_bg,rect_life,PubTexture2D.make(PubTextureManager.dialog_life));

		WYRect rect_title = WYRect.make(120*fscale,365*fscale,190*fscale,50*fscale);
		of_create_label_sprite(dialog_bg,rect_title,PubTexture2D.make(PubTextureManager.life_title));

		Texture2D i_ok = PubTexture2D.make(PubTextureManager.ok_but);
		TargetSelector ts1  = new TargetSelector(this, "dialogok(float)", new Object[] {0.0f});
		// The button is drawn at 1.5 times 123 by 46, e.g. 184.5 by 69 when fscale is 1.
		WYRect rect_ok = WYRect.make(dialog_bg.getWidth()-300*fscale,80*fscale,123*fscale*1.5f,46*fscale*1.5f);
		of_create_button(dialog_bg,rect_ok,i_ok,ts1);

		WYRect rect_txt_pay = WYRect.make(160*fscale,200*fscale,220*fscale,30*fscale);
		// The font size passed here is replaced right after by setFontSize, so 16*fscale is what
		// shows.
		Label txt_pay = of_create_label(dialog_bg,rect_txt_pay,13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_life_pay_meney));
		txt_pay.setFontSize(16*fscale);
		txt_pay.setColor(WYColor3B.make(204,153,0));

		WYRect rect_txt_red = WYRect.make(110*fscale,280*fscale,400*fscale,50*fscale);
		Label txt_red = of_create_label(dialog_bg,rect_txt_red,13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_life_pay_info));
		txt_red.setFontSize(40*fscale);
		txt_red.setColor(WYColor3B.make(255,255,0));

		WYRect rect_txt_remind = WYRect.make(90*fscale,50*fscale,355*fscale,30*fscale);
		Label txt_remind = of_create_label(dialog_bg,rect_txt_remind,13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_life_pay_remind));
		txt_remind.setFontSize(16*fscale);
		txt_remind.setColor(WYColor3B.make(204,153,0));
	}

}
