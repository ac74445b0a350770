/*
 * Base layer for the game's screens. It supplies scale factors relative to a 480×800 design size,
 * a running tag counter, a digit bitmap-font map, frame-by-frame animation building, a
 * press-bounce effect, a centered dialog panel, toasts posted to the UI thread, and a switch that
 * replaces the running scene with a new screen chosen by a transition code. The constructor fixes
 * the window size and scale factors, so later layout helpers use the size at construction time.
 */
package com.game.tangguo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.List;

public class PubLayer extends ExLayer{
	
	public WYSize ws;
	public float fw;
	public float fh;

	GameManager g;
	
	List<WYPoint> array_wp;
	int tag_last;
	PubParticleManager particle_manager;
	
	public PubLayer(GameManager gm)
	{
		super();
		this.g=gm;
		autoRelease(true);

		ws = Director.getInstance().getWindowSize();
		// Horizontal and vertical scale relative to the 480×800 design; for example, a 720×1200
		// window gives fw = fh = 1.5.
		fw = ws.width / 480;
		fh = ws.height / 800;

		// get_tag hands out tags starting at 10001.
		tag_last=10000;
		
		particle_manager=new PubParticleManager(this, 9);

		array_wp=new ArrayList<WYPoint>();
		showFree();
		
	}
	
	
	float DP(float v)
	{
		return (float)ResolutionIndependent.resolveDp(v);
	}
	
	float SP(float v)
	{
		return (float)ResolutionIndependent.resolveSp(v);
	}

	/**
	 * Maps character codes 48–57 ('0' to '9') onto a 42dp-high strip with one 30dp cell per digit.
	 * The '1' glyph is narrower, at x = 37dp with width 16dp; digit 5, for example, starts at x =
	 * 150dp.
	 */
	public CharMap getCharMap() {
		CharMap cm = CharMap.make();
		cm.autoRelease();
		cm.mapChar(WYRect.make(0*DP(30), 0, DP(30), DP(42)), 48);
		cm.mapChar(WYRect.make(1*DP(37), 0, DP(16), DP(42)), 49);
		cm.mapChar(WYRect.make(2*DP(30), 0, DP(30), DP(42)), 50);
		cm.mapChar(WYRect.make(3*DP(30), 0, DP(30), DP(42)), 51);
		cm.mapChar(WYRect.make(4*DP(30), 0, DP(30), DP(42)), 52);
		cm.mapChar(WYRect.make(5*DP(30), 0, DP(30), DP(42)), 53);
		cm.mapChar(WYRect.make(6*DP(30), 0, DP(30), DP(42)), 54);
		cm.mapChar(WYRect.make(7*DP(30), 0, DP(30), DP(42)), 55);
		cm.mapChar(WYRect.make(8*DP(30), 0, DP(30), DP(42)), 56);
		cm.mapChar(WYRect.make(9*DP(30), 0, DP(30), DP(42)), 57);

		return cm;
	}
	
	
	/**
	 * Grows the node by scale factor 1.2 over 0.05 s, then plays the reverse so it returns to its
	 * size, giving a press bounce.
	 */
	public void buttonDownImitate(Node s)
	{
		IntervalAction scaleUp=(IntervalAction) ScaleBy.make(0.05f, 1.2f).autoRelease();  
		IntervalAction scaleBack=(IntervalAction) scaleUp.reverse().autoRelease();
		s.runAction((IntervalAction)Sequence.make(scaleUp,new FiniteTimeAction[]{scaleBack}).autoRelease());
	}

	/**
	 * Frame names come from fnm formatted with 1-based indices, so fnm "a%d.png" with fc 3 looks
	 * up a1.png to a3.png. Frames not found are skipped, and each found frame gets duration dt.
	 */
	public Animation getAnimforFrame(int fc,String fnm,float dt)
	{
		Animation animation = new Animation(0, 0.08f);

			SpriteFrame sf;
			for (int i = 0; i < fc; i++) {
				sf = ZwoptexManager.getSpriteFrame(String.format(fnm,
						i + 1).trim());
				if (sf != null) {
					sf.setDuration(dt);
					animation.addFrame(sf);
				}
			}
	
		return animation;
	}
	
	float getWHRatio()
	{
		return ws.width/ws.height;
	}
	
	public int get_tag()
	{
		// When the counter reaches Integer.MAX_VALUE it restarts at 10000, and that reset value is
		// returned.
		tag_last++;
		if(tag_last >=Integer.MAX_VALUE) tag_last=10000;
		return tag_last;
	}
	
	/**
	 * Toasts must be created on the UI thread, so each overload posts a runnable; act only
	 * resolves and formats the string resource.
	 */
	public void showToast(final Activity act,final int strID){
		act.runOnUiThread(new ToastRunnable(act, strID));
	}
	
	public void showToast(final Activity act,final int strID,final int number){
		act.runOnUiThread(new ToastRunnable1(act, strID, number));
	}
	public void showToast(final Activity act,final int strID,final int number1,final int number2){
		act.runOnUiThread(new ToastRunnable2(act, strID, number1, number2));
	}
	
	public Sprite showBuyDialog(){
		// The panel is 430×400 design units scaled by width/480 and centered horizontally; on a
		// 480-wide window x = 0.5 × (480 − 430) = 25.
		float scale=Director.getInstance().getWindowSize().width/480f;
		//弹出购买面板
		return(of_create_label_sprite(WYRect.make(0.5f*(ws.width-430*scale),ws.height/2-350*scale/2 ,430*scale, 400*scale),
				PubTexture2D.make(PubTextureManager.dialog_bg),10));
	}
    /* 显示内存   
     */   
	public void showFree() 
	{ 
		Director.getInstance();
		Director.printMemoryUsage();   
		MyLog.d("", ">>>>>>>>>>>>>>>>childCount:" + getChildCount()); 
		MyLog.d("", ">>>>>>>>>>>>>>>>childCount:" + getChildCount() + "\n");
	}  
	
	/**
	 * The pointer is converted back to its Sprite wrapper before removal; ft is not used.
	 */
	public void ts_removeChildBySprite(float ft,int pointer)
	{		
		removeChild(Sprite.from(pointer), true);
	}
	public void ts_removeChildByTag(float ft,int tag)
	{
		removeChild(tag, true);
	}
	
	/**
	 * Builds a new scene holding the screen for the given PubLoadLayer code and replaces the
	 * running scene. A code matching none of the branches yields an empty scene.
	 */
	public void toLayer(float ft,int level)
	{
		Scene scene = (Scene) Scene.make().autoRelease(true);
		if(level==PubLoadLayer.loading_to_main)
			scene.addChild(new GameMain(g));
		else if(level==PubLoadLayer.main_to_stage)
			scene.addChild(new GameStage(g));
		else if(level==PubLoadLayer.stage_to_game)
			scene.addChild(new GameView(g));
		else if(level==PubLoadLayer.help_to_game)
			scene.addChild(new GameView(g));
		else if(level==PubLoadLayer.game_to_stage)
			scene.addChild(new GameStage(g));
		else if(level==PubLoadLayer.stage_to_main)
			scene.addChild(new GameMain(g));
		else if(level==PubLoadLayer.help_to_main)
			scene.addChild(new GameMain(g));

		Director.getInstance().replaceScene(scene);
	}
	
	
	public class ToastRunnable implements java.lang.Runnable {

		Activity act;
		int strID;
		public ToastRunnable(Activity act,int strID){
		
			this.act = act;
			this.strID = strID;
		}
		
		@Override
		public void run() {
			Toast.makeText(Director.getInstance().getContext(), act.getString(strID),Toast.LENGTH_LONG ).show();
		}
	};
	
	public class ToastRunnable1 implements java.lang.Runnable {

		Activity act;
		int strID;
		int number;
		public ToastRunnable1(Activity act,int strID,int number){
		
			this.act = act;
			this.strID = strID;
			this.number = number;
		}
		
		@Override
		public void run() {
			Context context = Director.getInstance().getContext();
			Toast.makeText(context, act.getString(strID,number),Toast.LENGTH_LONG ).show();
		}
	};
	
	public class ToastRunnable2 implements java.lang.Runnable {

		Activity act;
		int strID;
		int number1;
		int number2;
		public ToastRunnable2(Activity act,int strID,int number1,int number2){
		
			this.act = act;
			this.strID = strID;
			this.number1 = number1;
			this.number2 = number2;
		}
		
		@Override
		public void run() {
			Context context = Director.getInstance().getContext();
			Toast.makeText(context, act.getString(strID,number1,number2),Toast.LENGTH_LONG ).show();
		}
	};
}
