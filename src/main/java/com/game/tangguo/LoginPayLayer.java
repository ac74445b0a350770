/*
 * Builds a pop-up panel with two rows of icon and text, a title image, a reminder line, a close
 * button and a confirm button, and reports which button was pressed. The background is created
 * first because the close button and every item from addItem are children of it and measured from
 * its size. Each button schedules its real handler with zero delay. That handler sends "close" or
 * "ok" to eListener if one is set and then calls dialogClose.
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
 * 游戏内 提示购买 体力和魔法的登录dialog
 */
public class LoginPayLayer extends DialogLayer{

	public LoginPayLayer () {
		super();

		dialog_bg = of_create_label_sprite(WYRect.make(wyRect.width/2 - 430*fscale/2,
				wyRect.height - 350*fscale/2 , 430*fscale, 500*fscale),
				PubTexture2D.make(PubTextureManager.dialog_l_bg),10);

		// Over one second the panel rises from y=0 to the screen centre, overshooting and settling
		// because of EaseElasticOut.
		MoveTo mvto = (MoveTo) MoveTo.make(1.0f, wyRect.width/2, 0, wyRect.width/2, wyRect.height/2).autoRelease();
		dialog_bg.runAction((EaseElasticOut) EaseElasticOut.make(mvto).autoRelease());

		Texture2D i_close = PubTexture2D.make(PubTextureManager.dialog_close);
		TargetSelector ts1  = new TargetSelector(this, "onBtnClose(float)", new Object[] {0.0f});
		WYRect rect_close = WYRect.make(dialog_bg.getWidth()-345*fscale,dialog_bg.getHeight()-60*fscale,50*fscale,50*fscale);
		of_create_button(dialog_bg,rect_close,i_close,ts1);
		addItem();
	}

	/**
	 * Deferring with scheduleOnce means the listener call and the close happen after the click
	 * callback has returned.
	 */
	public void onBtnClose(float dt) {
		TargetSelector ts1  = new TargetSelector(this, "scheduleonBtnClose(float)", new Object[] {0});
		scheduleOnce(ts1, 0.0f);
	}

	/**
	 * Listener first, then dialogClose; a null listener skips only the notification.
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

	public void scheduleondialogok(float dt) {
		if (eListener!=null){
			eListener.onEvent("ok");
		}
		dialogClose(dt);
	}


	/**
	 * Positions are relative to dialog_bg, so the items move with it during the slide.
	 */
	public void addItem()
	{
		WYRect rect_life = WYRect.make(50*fscale,165*fscale,86*fscale,86*fscale);
		of_create_label_sprite(dialog_bg,rect_life,PubTexture2D.make(PubTextureManager.dialog_life));
		// The second icon sits 100*fscale above the first, matching the 100*fscale gap between the
		// two text labels (200 and 300).
		WYRect rect_magic = WYRect.make(50*fscale,265*fscale,86*fscale,86*fscale);
		of_create_label_sprite(dialog_bg,rect_magic,PubTexture2D.make(PubTextureManager.dialog_magic));
		WYRect rect_title = WYRect.make(120*fscale,365*fscale,190*fscale,50*fscale);
		of_create_label_sprite(dialog_bg,rect_title,PubTexture2D.make(PubTextureManager.login_title));

		WYRect rect_txt_life = WYRect.make(150*fscale,200*fscale,255*fscale,30*fscale);
		// The 13*fscale size given here is overwritten by setFontSize on the next line.
		Label txt_life = of_create_label(dialog_bg,rect_txt_life,13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_login_pay_life));
		txt_life.setFontSize(16*fscale);
		txt_life.setColor(WYColor3B.make(252,224,1));

		WYRect rect_txt_magic = WYRect.make(150*fscale,300*fscale,255*fscale,30*fscale);
		Label txt_magic = of_create_label(dialog_bg,rect_txt_magic,13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_login_pay_magic));
		txt_magic.setFontSize(16*fscale);
		txt_magic.setColor(WYColor3B.make(252,224,1));

		Texture2D i_ok = PubTexture2D.make(PubTextureManager.login_btn);
		TargetSelector ts1  = new TargetSelector(this, "dialogok(float)", new Object[] {0.0f});
		// The button's y is the panel's height minus 405*fscale, and its size is 1.5 times 123 by
		// 46, e.g. 184.5 by 69 at fscale 1.
		WYRect rect_ok = WYRect.make(dialog_bg.getWidth()-300*fscale,dialog_bg.getHeight()-405*fscale,123*fscale*1.5f,46*fscale*1.5f);
		of_create_button(dialog_bg,rect_ok,i_ok,ts1);

		// All three text labels share one yellow colour and a 16*fscale font.
		WYRect rect_txt_remind = WYRect.make(95*fscale,50*fscale,300*fscale,30*fscale);
		Label txt_remind = of_create_label(dialog_bg,rect_txt_remind,13*fscale,Director.getInstance().getContext().getString(R.string.str_msg_pay_remind));
		txt_remind.setFontSize(16*fscale);
		txt_remind.setColor(WYColor3B.make(252,224,1));
	}

}
