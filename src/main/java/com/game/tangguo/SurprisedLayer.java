/*
 * Presents a gift-pack offer on a panel that drops in with an elastic ease. The panel shows a life
 * icon and a magic stone icon, each with its own text line, plus a title image, an info line, a
 * reminder line and a confirm button. Closing and confirming both go through scheduleOnce with a
 * zero delay. The scheduled method then sends "close" or "ok" to eListener, if one is set, and
 * calls dialogClose. addItem places everything on dialog_bg, so the panel must be created first.
 * Positions are fixed offsets multiplied by Define.fscale.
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
 *惊喜礼包层
 **********************
 */
public class SurprisedLayer extends DialogLayer {
	
	public SurprisedLayer() {
		
		// This panel is 430 wide but 540 tall (times fscale), taller than the square panels, to
		// fit the extra rows.
		dialog_bg = of_create_label_sprite(
				WYRect.make(wyRect.width/2-Define.fscale*430/2, wyRect.height-Define.fscale*350/2, Define.fscale*430, 540*Define.fscale),
				PubTexture2D.make(PubTextureManager.dialog_l_bg), 10);
		// One-second elastic move from y 0 to the vertical centre of wyRect.
		MoveTo mvto= (MoveTo) MoveTo.make(1, wyRect.width/2, 0, wyRect.width/2, wyRect.height/2).autoRelease();
		dialog_bg.runAction((EaseElasticOut)EaseElasticOut.make(mvto).autoRelease());
		
		//关闭按钮设置
		Texture2D i_close= PubTexture2D.make(PubTextureManager.dialog_close); 
		Object[] args = { 0.0f };	
		// Because the panel is taller, the close button's y works out to 540-60 = 480 with fscale
		// 1, while x stays at 430-345 = 85.
		WYRect rect_close= WYRect.make(dialog_bg.getWidth()-Define.fscale*345,dialog_bg.getHeight()-Define.fscale*60,
				Define.fscale*50,Define.fscale*50);
		of_create_button(dialog_bg, rect_close, i_close,
  				new TargetSelector(this, "onBtnClose(float)", args));
		
		addItem();						//添加子对象
	}
	
  //延迟到下一次调度时再关闭对话框
  public void onBtnClose(float dt) {
 		// Defers the actual close to a zero-delay one-shot, keeping teardown out of the button
 		// callback.
 		Object[] args = { 0 };
		TargetSelector selector = new TargetSelector(this,
				"scheduleonBtnClose(float)", args);
		scheduleOnce(selector, 0);
  	}
  
  public void scheduleonBtnClose(float dt) {
	  // eListener is notified first so it can react while the dialog still exists; dialogClose
	  // runs whether or not a listener is set.
	  if (eListener != null){
		  eListener.onEvent("close");
	  }
	  dialogClose(dt);
  	}
  
  public void dialogok(float dt) {
		
		// Mirrors onBtnClose, queuing the path that reports "ok".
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
			
			//生命图标
			WYRect rect_life= WYRect.make(Define.fscale*50,Define.fscale*150,
					Define.fscale*86, Define.fscale*86);
			// The life and magic icons share x 50 and size 86 by 86, and their y values of 150 and
			// 235 keep them 85 apart.
			of_create_label_sprite(dialog_bg, rect_life, PubTexture2D.make(PubTextureManager.dialog_life));
			
			//魔法石10个
			WYRect rect_magic= WYRect.make(Define.fscale*50,Define.fscale*235,
					Define.fscale*86, Define.fscale*86);
			of_create_label_sprite(dialog_bg, rect_magic, PubTexture2D.make(PubTextureManager.dialog_magic_10));
			
			//惊喜礼包
			WYRect rect_title= WYRect.make(Define.fscale*120,Define.fscale*395,
					Define.fscale*190, Define.fscale*50);
			of_create_label_sprite(dialog_bg, rect_title, PubTexture2D.make(PubTextureManager.surprised_title));
			
			//礼包说明
			WYRect rect_txt_info = WYRect.make(Define.fscale * 65, Define.fscale * 340, Define.fscale * 400, Define.fscale * 30);
			// Created at 13 * fscale and then enlarged to 40 * fscale for the headline text under
			// the title image.
			Label txt_info = of_create_label(dialog_bg, rect_txt_info, 13 * Define.fscale, Director.getInstance().getContext().getString(R.string.str_msg_surprised_info));
			txt_info.setFontSize(40 * Define.fscale);
			txt_info.setColor(WYColor3B.make(252, 0, 0));
			
			//生命说明
			WYRect rect_txt_life = WYRect.make(Define.fscale * 150, Define.fscale * 185, Define.fscale * 255, Define.fscale * 30);
			// Each text line sits at x 150, just right of its 86-wide icon at x 50, and its y is
			// 35 above that icon's y (185 vs 150).
			Label txt_life = of_create_label(dialog_bg, rect_txt_life, 13 * Define.fscale, Director.getInstance().getContext().getString(R.string.str_msg_surprised_pay_life));
			txt_life.setFontSize(16 * Define.fscale);
			txt_life.setColor(WYColor3B.make(252, 224, 1));
			
			//魔法石说明
			WYRect rect_txt_magic = WYRect.make(Define.fscale * 150, Define.fscale * 260, Define.fscale * 255, Define.fscale * 30);
			// Matches the life text's size and colour; y 260 is 25 above the magic icon's y of
			// 235.
			Label txt_magic = of_create_label(dialog_bg, rect_txt_magic, 13 * Define.fscale, Director.getInstance().getContext().getString(R.string.str_msg_surprised_pay_magic));
			txt_magic.setFontSize(16 * Define.fscale);
			txt_magic.setColor(WYColor3B.make(252, 224, 1));

			
			//按钮
			Texture2D i_ok= PubTexture2D.make(PubTextureManager.surprised_btn); 
			Object[] args = { 0.0f };	
			// The y is measured from the panel height, so with fscale 1 it is 540-455 = 85; the
			// button is 184.5 by 69 at x 130.
			WYRect rect_ok= WYRect.make(dialog_bg.getWidth()-Define.fscale*300,dialog_bg.getHeight()-Define.fscale*455,
					Define.fscale*123*1.5f,Define.fscale*46*1.5f);
			of_create_button(dialog_bg, rect_ok, i_ok,
	  				new TargetSelector(this, "dialogok(float)", args));
			
			
			//提示
			WYRect rect_txt_remind = WYRect.make(Define.fscale * 95, Define.fscale * 50, Define.fscale * 255, Define.fscale * 30);
			// The reminder line sits lowest on the panel, at y 50, below the confirm button.
			Label txt_remind = of_create_label(dialog_bg, rect_txt_remind, 13 * Define.fscale, Director.getInstance().getContext().getString(R.string.str_msg_pay_remind));
			txt_remind.setFontSize(16 * Define.fscale);
			txt_remind.setColor(WYColor3B.make(252, 224, 1));

		}
	
}
