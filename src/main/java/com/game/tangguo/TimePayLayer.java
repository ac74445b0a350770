/*
 * Builds a purchase prompt for extra time. The constructor creates a background panel, animates it
 * in with an elastic ease and adds a close button, then addItem places a title, a time icon, a
 * confirm button and a price line. Each button only schedules a zero-delay one-shot. That later
 * call notifies eListener with "close" or "ok" and then runs dialogClose. The layout matches the
 * step purchase panel except for the strings and the icon, which is a wide 105 by 37 image instead
 * of a square one.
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

/**********************
 *购买时间
 **********************
 */
public class TimePayLayer extends DialogLayer {
	//实例化
	public TimePayLayer() {
		
		// The panel is 430 by 430 units scaled by fscale and centred horizontally; the move below
		// sets its animated route.
		dialog_bg = of_create_label_sprite(
				WYRect.make(wyRect.width/2-Define.fscale*430/2, wyRect.height-Define.fscale*350/2, Define.fscale*430, Define.fscale*430),
				PubTexture2D.make(PubTextureManager.dialog_l_bg), 10);
		// Moves from y 0 to the centre of wyRect in one second, and EaseElasticOut gives the
		// bounce at the end.
		MoveTo mvto= (MoveTo) MoveTo.make(1, wyRect.width/2, 0, wyRect.width/2, wyRect.height/2).autoRelease();
		dialog_bg.runAction((EaseElasticOut)EaseElasticOut.make(mvto).autoRelease());
		
		//关闭按钮设置
		Texture2D i_close= PubTexture2D.make(PubTextureManager.dialog_close); 
		Object[] args = { 0.0f };	
		// With fscale 1 the close button is 50 by 50 at x 85, y 370, both taken from the panel
		// size.
		WYRect rect_close= WYRect.make(dialog_bg.getWidth()-Define.fscale*345,dialog_bg.getHeight()-Define.fscale*60,
				Define.fscale*50,Define.fscale*50);
		of_create_button(dialog_bg, rect_close, i_close,
  				new TargetSelector(this, "onBtnClose(float)", args));
		
		addItem();						//添加子对象
	}
	
  //延迟到下一次调度时再关闭对话框
  public void onBtnClose(float dt) {
 		// The close is pushed to a zero-delay scheduled call so it does not happen inside the
 		// button handler.
 		Object[] args = { 0 };
		TargetSelector selector = new TargetSelector(this,
				"scheduleonBtnClose(float)", args);
		scheduleOnce(selector, 0);
  	}
  
  public void scheduleonBtnClose(float dt) {
	  // Reports "close" before dialogClose; a null listener only skips the notification.
	  if (eListener != null){
		  eListener.onEvent("close");
	  }
	  dialogClose(dt);
  	}
  
  public void dialogok(float dt) {
		
		// Same deferral pattern, leading to the "ok" report.
		Object[] args = { 0 };
		TargetSelector selector = new TargetSelector(this,
				"scheduleondialogok(float)", args);
		scheduleOnce(selector, 0);
  }
  
  public void scheduleondialogok(float dt) {
		if (eListener != null) {
			 eListener.onEvent("ok");
		}
		dialogClose(dt);
  }
	
	/**********************
	 * 添加该层的子对象
	 **********************
	 */
	public void addItem() {

			
			//标题
			WYRect rect_txt_title = WYRect.make(Define.fscale * 170, Define.fscale * 320, Define.fscale * 280, Define.fscale * 30);
			// The font set at creation (13 * fscale) is overridden straight after by 50 * fscale.
			Label txt_pay_title = of_create_label(dialog_bg, rect_txt_title, 13 * Define.fscale, Director.getInstance().getContext().getString(R.string.str_msg_time_pay_title));
			txt_pay_title.setFontSize(50 * Define.fscale);
			txt_pay_title.setColor(WYColor3B.make(255, 255, 0));
	
			//时间图标
			WYRect rect_life= WYRect.make(Define.fscale*20,Define.fscale*195,
					Define.fscale*105, Define.fscale*37);
			// The time icon is 105 by 37 at x 20, y 195, a wide strip rather than the square icons
			// used elsewhere.
			of_create_label_sprite(dialog_bg, rect_life, PubTexture2D.make(PubTextureManager.time_pay));

			
			//按钮
			Texture2D i_ok= PubTexture2D.make(PubTextureManager.ok_but); 
			Object[] args = { 0.0f };	
			// With fscale 1 the confirm button spans 184.5 by 69 from x 130, y 80.
			WYRect rect_ok= WYRect.make(dialog_bg.getWidth()-Define.fscale*300,Define.fscale*80,
					Define.fscale*123*1.5f,Define.fscale*46*1.5f);
			of_create_button(dialog_bg, rect_ok, i_ok,
	  				new TargetSelector(this, "dialogok(float)", args));
			
			//价格说明
			WYRect rect_txt_pay = WYRect.make(Define.fscale * 140, Define.fscale * 200, Define.fscale * 280, Define.fscale * 30);
			// The price line at x 140, y 200 overlaps the icon's height band (195 to 232), so it
			// reads beside the icon; its font is then set to 16 * fscale.
			Label txt_pay = of_create_label(dialog_bg, rect_txt_pay, 13 * Define.fscale, Director.getInstance().getContext().getString(R.string.str_msg_time_pay_meney));
			txt_pay.setFontSize(16 * Define.fscale);
			txt_pay.setColor(WYColor3B.make(204, 153, 0));


		}
	
}
