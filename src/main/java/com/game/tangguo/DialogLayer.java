/*
 * Base for pop-up layers: it records the window size, derives fscale as the window width over 480
 * and puts a full-screen translucent sprite underneath. Subclasses build dialog_bg and report
 * closing through the single listener.
 */
package com.game.tangguo;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

public class DialogLayer extends ExLayer {
	
	protected WYSize wyRect;
	float fscale ;
	protected Sprite dialog_bg;
	
	
	/**
	 * Only one listener is kept; addActionListener replaces any earlier one.
	 */
	IActionListener eListener=null;
	
	public DialogLayer() {
		autoRelease();
		wyRect= Director.getInstance().getWindowSize();
		// Scale from a 480-wide design; on a 720-pixel-wide window it is 1.5.
		fscale=Director.getInstance().getWindowSize().width/480f;
		setPosition(0, 0);
		createDialogBg();
		setEnabled(true);
	}
	
	public Sprite createTranslucent(){
		Sprite translucent=Sprite.make(PubTexture2D.make(PubTextureManager.translucent_bg));
		translucent.setPosition(wyRect.width/2, wyRect.height/2);
		translucent.setContentSize(wyRect.width, wyRect.height);
		translucent.setAutoFit(true);
		translucent.autoRelease();
		return translucent;
	}
	
	public void createDialogBg(){
		addChild(createTranslucent());
	}
	
	protected void createDialog(){
	
	}
	
	
	public void dialogClose(float value){
		if(eListener!=null){
			eListener.onDialogClose(this);
		}
	}
	
	public void addActionListener(IActionListener l){
		eListener=l;
	}
	
	float DP(float p){
		return ResolutionIndependent.resolveDp(p);
	}
	
}
