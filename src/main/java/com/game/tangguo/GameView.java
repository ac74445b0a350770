/*
 * Runs one level of a chain-clearing board game: it builds the HUD and a grid of Sprit cells
 * mirrored by g.screen, turns drags into a chain of neighbouring cells, and clears, scores and
 * refills them. A touch-down picks a cell, each move extends or trims the chain through
 * calculation, and touch-up calls clear, which widens the chain with getClearSelect, scores it,
 * writes zeros into g.screen and leaves the falls to g.calculateClearDown, updateData and added.
 * Step exhaustion, time-out, three stars or a dialog lead to gameEnd, which shows the pass or
 * failure dialog and chains purchase layers whose isShowPay flag blocks touches and the back key.
 * disabledTouch gates board input during animations and dialogs, isMask routes touches through the
 * tutorial steps counted by maskcount, and startTime, pauseTime and isTimePause drive the
 * time-mode clock.
 */
package com.game.tangguo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.game.tangguo.manager.PayManager;
import com.game.tangguo.model.PayModel;
import com.game.tangguo.pay.IPayCallBack;
import com.game.tangguo.pay.Order;
import com.game.tangguo.pay.Pay;
import com.game.tangguo.pay.PayForGame;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.actions.ease.EaseExponentialOut;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class GameView extends PubLayer implements ActivityState {
	
	/**
	 * Frame size in the effect sprite sheet read by frameAt. The constructor converts the height
	 * through DP and then copies it into the width, so the two are equal at run time whatever
	 * value the width starts with.
	 */
	private float ITEM_WIDTH = 96;
	private float ITEM_HEIGHT = 96;
	/**
	 * Frame size of the sheet read by frameAtBoLi for playAnimBingdong, converted through DP in
	 * the constructor; width and height differ, so the frames are not square.
	 */
	private float ITEM_WIDTHBoli = 150;
	private float ITEM_HEIGHTBoli = 141;
	
	GameManager g;

	Sprite sMusic;
	Sprite sVol;
	Sprite sBg;
	Sprite sTranslucent;
	Sprite sWin; 

	Sprite sWarning;
	Label  acontext;
	Label  sOk_context;
	Sprite sPrompt_context;

	Sprite sLevel_title;

	Sprite sState;
	Sprite sScore;
	
	ProgressTimer tProgress;
	ProgressTimer tStarProgress;
	
	AtlasLabel currentScoreLablel;
	AtlasLabel targetScoreLablel;
	AtlasLabel stageLabel;
	AtlasLabel aStep;
  
	Sprite sMagic_add;
	Sprite sMagic_use;
	Sprite sLife_add;
	Sprite sStep_bg;
	Sprite sStar1;
	Sprite sStar2;
	Sprite sStar3;
	Sprite sPrompt;
	
	Sprite sEffect1;
	Sprite sEffect2;
	Sprite sEffect3;
	Sprite sEffect_pass;
	Sprite sEffect_time;
	
	Sprite sEffectStar1;
	Sprite sEffectStar2;
	Sprite sEffectStar3;
	
	
	/**
	 * Tutorial cells as (column, row) pairs: initBody writes maskPointPiece into g.screen at these
	 * places, showLineMaskbg walks the finger over them, and isInMaskPoint accepts touches only on
	 * these cells while maskcount is 1.
	 */
	private static final  WYPoint   maskPoint[] = {WYPoint.make(5, 5),WYPoint.make(5, 4),WYPoint.make(4, 3),
		WYPoint.make(3, 3),WYPoint.make(2, 2),WYPoint.make(1, 2)};
	
	
	/**
	 * Second set of tutorial cells, paired index by index with maskPointPiece1 in initBody; all
	 * six lie in column 4 and skip row 3.
	 */
	private static final  WYPoint   maskPoint1[] = {WYPoint.make(4, 0),WYPoint.make(4, 1),WYPoint.make(4, 2),
		WYPoint.make(4, 4),WYPoint.make(4, 5),WYPoint.make(4, 6)};
	
	/**
	 * Piece values written at the maskPoint positions, one per point in the same order; initBody
	 * indexes this array with maskPoint's index, so the two must keep the same length.
	 */
	private static final  int   maskPointPiece[] = new int[]{
		3,3,
		23,3,
		3,3
	};
	
	/**
	 * Piece values for maskPoint1, paired by index in initBody like maskPointPiece.
	 */
	private static final  int   maskPointPiece1[] =  new int[]{
		1,2,
		4,1,
		2,4
	};

	
	/**
	 * Callback attached to animsStar and animBingdong when each is first built; both hooks take no
	 * action here.
	 */
	Animation.IAnimationCallback aCallback = new Animation.IAnimationCallback() {
		@Override
		public void onAnimationEnded(int aTag) {
		}

		@Override
		public void onAnimationFrameChanged(int id, int index) {
		}
	};

	AtlasLabel aLife_number;
	AtlasLabel aMagic_number;
	

	/**
	 * View constructed last, read by the static updatanumbel. exit sets it back to null so later
	 * refresh requests no longer reach this layer.
	 */
	static GameView mthis = null;
	
	/**
	 * Combo banner currently sliding across the screen; while it is non-null showGoodEffect starts
	 * no new one, and the move's stop callback removes it and resets the field.
	 */
	Sprite game_effect = null;
	/**
	 * Pass banner of showTargetEffect, guarded the same way so only one crosses the screen at a
	 * time.
	 */
	Sprite game_effect_pass = null;
	/**
	 * Pulsing ring over the magic-use button, created by createMagic_use_effect and animated by
	 * showMagic_use_effect for the whole level.
	 */
	Sprite magic_use_effect = null;
	/**
	 * Overlay of the current tutorial step; each show method replaces it and each hide method
	 * removes it before the next step builds its own.
	 */
	Sprite spr_back_mask_3 = null;
	/**
	 * Period in seconds used by showMagic_use_effect: 2.0 normally, 1.0 while magic mode is on.
	 */
	float effect_time = 0;
	
	/**
	 * When true, board drags and releases and most HUD buttons are ignored. Set during clears,
	 * dialogs, pauses and game end; cleared by openTouch, resume, the dialog handlers and some
	 * purchase callbacks.
	 */
	boolean disabledTouch;
	/**
	 * True while the next board tap should run magic1 instead of starting a chain; toggled by the
	 * magic-use button and cleared by down and magic1.
	 */
	boolean isMagic_use;
	/**
	 * gameEnd sets this false and to_canRePlay restores it 2 seconds later, so toReplay ignores
	 * restart presses while the end dialog is still dropping in.
	 */
	boolean canRePlay = true;
	/**
	 * Tutorial step: 1 for the chain step, 2 for the magic counter, 3 for the magic target cell;
	 * each hide method increments it, and it reaches 4 when the tutorial ends.
	 */
	int maskcount=0;
	boolean isPause;
	/**
	 * While true, touches go through the mask handlers instead of the normal path, clear demands
	 * at least 6 cells, and the back key is ignored.
	 */
	boolean isMask=false;
	/**
	 * True while a purchase layer is on screen: touches pass straight to the superclass, the back
	 * key does nothing, and dialogClose, toHome, toNext and toReplay return without acting until
	 * onDialogClose clears it.
	 */
	boolean isShowPay = false;
	/**
	 * Starts true so the clock counts nothing until startTime clears it; TimePause and TimeResume
	 * flip it only when it actually changes.
	 */
	boolean isTimePause = true;
	
	/**
	 * Takes the scheduler's delta so a TargetSelector can call it; the value is ignored. clear and
	 * magic1 call it directly with 0.
	 */
	public void closeTouch(float dt) {
		disabledTouch = true;
	}

	/**
	 * Scheduled by updateData 0.3 seconds after the refill starts, so board input returns only
	 * after the fall animation has mostly run.
	 */
	public void openTouch(float dt) {
		disabledTouch = false;
	}
	
	public GameView( GameManager game) {
		super(game);
		MyLog.d("", "GameView currentThread : " + Thread.currentThread().getId()
				+ "\n");
 
		this.g = game;

		// Registers this view for the activity's pause and resume callbacks, act_pause and
		// act_resume.
		game.act.setStateMonitor(this);
		
		// The board is as wide as the screen, so each square is ws.width / colcount; for example a
		// 480-wide screen with 8 columns gives 60 per cell. It is set before initBody, which uses
		// it for every cell position and size.
		game.boxlength = ws.width / game.colcount;
		
		// Frame sizes are converted through DP here; the width is then forced to the converted
		// height so frameAt always cuts square frames.
		ITEM_HEIGHT = DP(ITEM_HEIGHT);
        ITEM_WIDTH = ITEM_HEIGHT;
        ITEM_WIDTHBoli = DP(ITEM_WIDTHBoli);
        ITEM_HEIGHTBoli = DP(ITEM_HEIGHTBoli);
        
        bottom = DP(bottom);	
		
		// context and mShared must exist before initView, because createMandatory reads the life
		// and magic totals to fill its counters.
		context = Director.getInstance().getContext();
		mShared = MyShared.getShared(context);

		pm = new PubParticleManager(this, 0);
		
		// isSwitch is read in createMandatory to hide the add buttons, so it must be set before
		// initView runs.
		isSwitch = mShared.isOpenPoint(((Activity) context));
		
		
		// initRect fills the layout rectangles that initView and initBody read, so this order of
		// the three calls matters.
		initRect();

		initView();
		
		// Ticks updateTime every 0.1 seconds once startTime schedules it on the Scheduler;
		// creating it here does not start it.
		mTimer = new Timer(new TargetSelector(this, "updateTime(float)",
				new Object[] { 0 }), 0.1f);
		
		// Sized from g here, replacing the default 8 by 8 array before initBody fills every slot.
		arrays = new Sprit[game.rowcount][game.colcount];
		
		initBody(); 
		 
		setKeyPriority(getKeyPriority() + 10000);
		setKeyEnabled(true);   
		resetNumberShow(); 
		
		// In help mode the tutorial overlay starts after 0.1 seconds and stepStar only enables
		// touch; otherwise the first purchase dialog for the mode opens after 0.2 seconds, and its
		// outcome later schedules stepStar or readyGo.
		if (PayModel.getInstance().isHelp())
		{
			scheduleOnce(new TargetSelector(this, "stepStar(float)",
				new Object[] { 0 }), 0.5f);
			
			scheduleOnce(new TargetSelector(this, "to_showLineMaskbg(float)",
					new Object[] { 0 }), 0.1f);
		}
		else
		{
			scheduleOnce(new TargetSelector(this, "to_showFirstPay(float)",
					new Object[] { 0 }), 0.2f);
		}
		
		// Set last, so updatanumbel cannot reach a view whose labels are not built yet.
		mthis = this;
	}
	
	public void to_showFirstPay(float delta)
	{
		showFirstPay();
	}
	
	/**
	 * Step mode offers extra steps and time mode extra seconds; both dialogs lead on to the start
	 * of play whether or not the player buys.
	 */
	public void showFirstPay()
	{
		if(g.isTimeMode)
		{
			showTimePay();
		}
		else
		{
			showStepPay();
		}
	}
	
	
	/**
	 * Extra-steps offer. On success the pay callback adds 5 to g.targetStep, so the remaining
	 * count shown by resetNumberShow grows by 5, for example 20 left becomes 25. Whether the
	 * payment succeeds, fails or the dialog is closed, stepStar runs 0.5 seconds later to show the
	 * prompt and enable touch.
	 */
	public void showStepPay()
	{
		StepPayLayer layer = new StepPayLayer();
		
		// Captured because inside the anonymous listeners this refers to the listener, while the
		// TargetSelector must target the view.
		final GameView view = this;
		
		layer.addActionListener(new IActionListener() 
		{
			@Override
			public void onEvent(String codeEvent) 
			{
				if (codeEvent.equals("ok"))
				{
					//确定
					PayForGame.getInstance();
					
					Pay.pay(g.act, 9, new IPayCallBack() {
						
						@Override
						public void onPayFinished(int payCode, boolean isSuccess,
								String message) {
							if (isSuccess) {
								g.targetStep += 5;
								showToast(g.act, R.string.str_buy_step_yes, 5);
								resetNumberShow();
							}
							
							scheduleOnce(new TargetSelector(view, "stepStar(float)",
									new Object[] { 0 }), 0.5f);
						}
					});
				}
				else if (codeEvent.equals("close"))
				{
					scheduleOnce(new TargetSelector(view, "stepStar(float)",
							new Object[] { 0 }), 0.5f);
				}
			}
			
			@Override
			public void onDialogClose(Node node) {
				// Removing the layer and clearing isShowPay lets touches and dialog buttons work
				// again.
				removeChild(node, true);
				isShowPay = false;
			}
		});
		
		// Set before the layer is added, so no touch reaches the board while the dialog is on
		// screen.
		isShowPay = true;
		addChild(layer, 100);
	}
	
	/**
	 * Time-mode counterpart of showStepPay with pay code 10: success adds 10 to g.times, and every
	 * outcome schedules readyGo, whose countdown ends by starting the clock.
	 */
	public void showTimePay()
	{
		TimePayLayer layer = new TimePayLayer();
		
		final  GameView view = this;
		
		layer.addActionListener(new IActionListener() 
		{
			@Override
			public void onEvent(String codeEvent) 
			{
				if (codeEvent.equals("ok"))
				{
					//确定
					PayForGame.getInstance();
					
					Pay.pay(g.act, 10, new IPayCallBack() {
						
						@Override
						public void onPayFinished(int payCode, boolean isSuccess,
								String message) {
							if (isSuccess) {
								g.times += 10;
								showToast(g.act, R.string.str_buy_time_yes, 10);
								resetNumberShow();
							}
							scheduleOnce(new TargetSelector(view, "readyGo(float)",
									new Object[] { 0 }), 0.5f);
						}
					});
				}
				else if (codeEvent.equals("close"))
				{
					
					scheduleOnce(new TargetSelector(view, "readyGo(float)",
							new Object[] { 0 }), 0.5f);
				}
			}
			
			@Override
			public void onDialogClose(Node node) {
				removeChild(node, true);
				isShowPay = false;
			}
		});
		
		isShowPay = true;
		addChild(layer, 100);
	}
	
	/**
	 * Opens the first tutorial step and sets maskcount to 1, so isInMaskPoint from now on checks
	 * the maskPoint cells.
	 */
	public void to_showLineMaskbg(float dt)
	{
		showLineMaskbg();
		maskcount = 1;	
	}
	
	/**
	 * Static entry for code without a view reference: refreshes the magic and life counters only
	 * when a view exists and is running on the scene.
	 */
	public static void updatanumbel() 
	{
		if (mthis != null && mthis.isRunning())
		{
			mthis.refreshNumber();
		}
	}

	
	//爆炸
	private void AddSpriteBingBaoPo(Sprite sprite,float x,float y)
	{
		// Burst particle at the cell, drawn at z 3 over the cells; it removes itself when it
		// finishes.
		QuadParticleSystem qps = ParticleLoader.load(Assets.getRaw("bomb5"));// 粉碎
		qps.setAutoRemoveOnFinish(true);
		qps.autoRelease(true);
		qps.setPosition(x, y);
		qps.setStartColorVariance(0.9686f, 0.2078f, 0.4941f, 0.7f, 0.0f, 0.0f, 0.1f, 0.1f);
		qps.setEndColorVariance(0.9686f, 0.2078f, 0.4941f, 0.7f, 0.0f, 0.0f, 0.1f, 0.1f);
		qps.setTexture(PubTexture2D.make(PubTextureManager.particle_texture));
		addChild(qps, 3);
		
		// The cell shakes while the particle plays; clear and magic1 call this only for index 4
		// items, which keep their base piece.
		sprite.runAction((Shake)Shake.make(1, 5).autoRelease());
	}
	
	//时间
	private void AddSpriteTimer(float x,float y)
	{
		// awardTime gives one more second, then a +10s sprite flies to the current end of the time
		// bar at x = percentage × width / 100 + 10·fw / 2; at 50% on a 300-wide bar that is 150 +
		// 5·fw.
		awardTime();
		Sprite spr = Sprite.make(PubTexture2D
				.make(PubTextureManager.effects_add10s));
		spr.autoRelease();
		spr.setPosition(x, y);
		MoveTo mvto =  (MoveTo)MoveTo.make(1f, x, y,tProgress.getPercentage()* (rProgress.size.width/100)+10*fw/2 , rProgress.midY())
		.autoRelease();
		
		mvto.setCallback(new Action.Callback() {

			@Override
			public void onStart(int actionTag) {

			}

			@Override
			public void onStop(int actionTag) {
				// The particle marks the arrival point when the move stops; the sprite itself is
				// removed by tag 1.2 seconds after it starts, just after its 1-second move.
				QuadParticleSystem qps = ParticleLoader.load(Assets.getRaw("award3_follow"));
				qps.setTexture(PubTexture2D.make(PubTextureManager.particle_blik));
				qps.setPosition(tProgress.getPercentage()* (rProgress.size.width/100)+10*fw/2 , rProgress.midY());
				qps.setAutoRemoveOnFinish(true);
				qps.autoRelease(true);
				addChild(qps, 5);
			}

			@Override
			public void onUpdate(int actionTag, float dt) {

			}
		});
		spr.runAction(mvto);

		int tag = get_tag();
		addChild(spr, 30, tag);
		removeByTime(1.2f, tag);
		
	}
	
	//星星
	private void AddSpriteXing(float x,float y)
	{
		// Plays the burst of playAnimforRectStar at the cell centre; clear and magic1 call it for
		// every emptied cell.
		playAnimforRectStar(x,y);
	}
	
	private void addStep(){
		// The remaining count is targetStep - currentStep, so adding 5 here lowers it by 5: 30 -
		// 10 = 20 becomes 30 - 15 = 15. A negative count is reset to 0 instead.
		if(g.currentStep>=0){
			g.currentStep+=5;
		}else{
			g.currentStep=0;
		}
	}
	



	private void awardTime() {
		// Elapsed time is now - startTime, so moving startTime 1000 ms later gives the player one
		// more second; 42,000 ms elapsed becomes 41,000.
		startTime += 1000;
	}

	private void failueAnimforRectStar(float dx,float dy)
	{
	    
	}
	
	/**
	 * Frame rectangle at grid cell (col, row) in a sheet of ITEM_WIDTH by ITEM_HEIGHT frames; col
	 * 2, row 1 starts at (2·W, 1·H).
	 */
	private WYRect frameAt(int col, int row) {
        return WYRect .make(col *ITEM_WIDTH, row * ITEM_HEIGHT, ITEM_WIDTH, ITEM_HEIGHT);
	}
	
	/**
	 * Same as frameAt for the larger frames; playAnimBingdong takes cells 0 to 2 of row 0.
	 */
	private WYRect frameAtBoLi(int col, int row) {
        return WYRect .make(col *ITEM_WIDTHBoli, row * ITEM_HEIGHTBoli, ITEM_WIDTHBoli, ITEM_HEIGHTBoli);
	}
	
	private void passAnimforRectStar(float dx,float dy)
	{
	  
	}
	


	private void pauseAnimforRectStar(float dx,float dy)
	{
		  
	}
	
	/**
	 * Built on first use and shared by every later burst; its name holds the pointer of the first
	 * sprite that built it.
	 */
	Animation animsStar; 
	/**
	 * Plays the 13-frame burst, 0.04 seconds a frame or about 0.52 seconds in all, on a new sprite
	 * at the point; removeByTimeSprite takes the sprite away after 1 second.
	 */
	private void playAnimforRectStar(float dx,float dy)
	{
	   
		Sprite spr = Sprite.make(PubTexture2D
				.make(PubTextureManager.particle_baozha) ,WYRect.make(0, 0, 0f, 0f));
		spr.setPosition(dx, dy);
	 
		spr.autoRelease();
		addChild(spr, 20);
 
		if(animsStar ==null)
		{
			animsStar = getAnimforFrame(13, "baozha_%d.png", 0.04f);
			animsStar.setName(String.valueOf(spr.getPointer()));
			animsStar.setCallback(aCallback);
		}
		  

    		removeByTimeSprite(1.0f,spr.getPointer());
    		spr.runAction((Animate) Animate.make(animsStar).autoRelease());
	}
	
   Animation animsPass;
   Animation animsLight;
   Animation animsFailue; 
   Animation animsPause;  
   Animation animBingdong;
	
	/**
	 * Builds the three-frame animation once at 0.07 seconds a frame and plays it on a new sprite
	 * at the point, at z 20 above the board cells at z 3.
	 */
	public void playAnimBingdong(float dx,float dy)
	{
		Sprite spr = Sprite.make(PubTexture2D
				.make(PubTextureManager.textureBingdong) ,WYRect.make(0, 0, 0f, 0f));
		spr.setPosition(dx, dy);
	 
		spr.autoRelease();
		addChild(spr, 20);
 
		if(animBingdong ==null)
		{

			final int aTag = 0; // optional, a unique ID of your animation
	    	final float aDelayPerUnit = 0.07f; // delay per frame
	      
	    	animBingdong = new Animation(aTag, aDelayPerUnit);
	    	WYRect aFrames [] = new WYRect[]{frameAtBoLi(0,0) , frameAtBoLi(1,0),frameAtBoLi(2,0)};
	    	animBingdong.addFrame(0.07f, aFrames);
			animBingdong.setName(String.valueOf(spr.getPointer()));
			animBingdong.setCallback(aCallback);
			animBingdong.autoRelease();
		}
		  

    		spr.runAction((Animate) Animate.make(animBingdong).autoRelease());
	}
	
	/**
	 * True when the cell sits at column x, row y; callers pass the column first.
	 */
	private boolean selected(Sprit sprit, int x, int y) {
		return x == sprit.getCol() && y == sprit.getRow();
	}

	/**
	 * Adds one cell's share of a clear. The share depends on the whole clear size, not on the
	 * cell: under 3 gives 0, 3–4 gives 10, 5–9 gives 20, 10–14 gives 50, 15 or more gives 100.
	 * clear calls this once per cleared cell, so 7 cells give 7 × 20 = 140 points. Ice items add
	 * nothing and show no label.
	 */
	private void showAddScore(Sprit sprit, GameManager.Daoju daoju, int clearCount) {
		if (daoju == GameManager.Daoju.ice)
		{
			return;
		}

		int v = 0;
		if (clearCount < 3) {
			v = 0;
		} else if (clearCount < 5) {
			v = 10;
		} else if (clearCount < 10) {
			v = 20;
		} else if (clearCount < 15) {
			v = 50;
		} else {
			v = 100;
		}
		
		// animCountScore collects this clear's points for the count-up in ts_showScore, while
		// currentScore and maxScore change at once.
		g.animCountScore += v;
		
		g.currentScore = g.currentScore + v;
		
		if (g.maxScore < g.currentScore) {
			g.maxScore = g.currentScore;
		}
		
		// The unlock flag makes showPassCurStage fire only once per game; gameEnd and resetData
		// reset it.
		if(!unlock && g.currentScore >= g.rule.targetScore)
		{
			showPassCurStage();
		}
		
		// The floating label carries a '+' for positive values, is scaled 0.8 (0.5 for 100), rises
		// DP(100) over 1 second and is removed by tag after that second.
		String strV = v > 0 ?  "+" + v:"" + v;

		AtlasLabel alabel = AtlasLabel.make(strV,
				PubTexture2D.make(PubTextureManager.number2), getCharMap1());
		alabel.autoRelease();
				
		if(v!=100)
		{
			alabel.setScale(0.8f);
		}
		else
		{
			alabel.setScale(0.5f);
		}
	    
		WYRect re = sprit.getBoundingBoxRelativeToParent();
		
		alabel.setPosition(re.midX() ,re.midY());

		MoveBy mb =  (MoveBy)MoveBy.make(1, 0, DP(100)).autoRelease();
		
		alabel.runAction(mb);
		int tag = get_tag();
		addChild(alabel, 30, tag);
		
		removeByTime(1.0f,tag);
		
		// The target, stage and step labels are refreshed one second later, after the floating
		// label is gone.
		scheduleOnce(new TargetSelector(this, "ts_showScoreAdded(float)",
				new Object[] { 0.0f }), 1.0f);
		
		// Star announcements play once each per game: star2 and star3 follow g.getGrade(), star1
		// needs unlock, which showPassCurStage sets above when the score first reaches the target.
		// The delays of 0.1, 0.6 and 1.1 seconds space them apart.
		if(g.currentScore >= g.targetScore)
		{
			if(!star2 && g.getGrade() == 2)
			{
				star2 = true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
						new Object[] { 0, 2 }), 0.6f);
			}
			
			if(!star3 && g.getGrade() == 3)
			{
				star3 = true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
						new Object[] { 0, 3 }), 1.1f);
			}
			
			if(unlock)
			{
				if(!star1)
				{
					star1 = true;

					scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
							new Object[] { 0, 1 }), 0.1f);
					
					this.showTargetEffect();
				}
			}
		}
	}

	/**
	 * Slides the pass banner from one screen width off the left to the right edge over 3 seconds
	 * at 200·fw above the middle; the stop callback removes it.
	 */
	private void showTargetEffect()
	{
		if(game_effect_pass == null)
		{
			String texture = PubTextureManager.game_effect_pass;
			game_effect_pass = Sprite
					.make(PubTexture2D.make(texture));
			game_effect_pass.autoRelease();
			addChild(game_effect_pass, 101);

			MoveTo mvto2 = (MoveTo) MoveTo.make(3f, -ws.width, ws.height
					/ 2 + fw * 200, ws.width, ws.height / 2 + fw * 200)
					.autoRelease();
			game_effect_pass.runAction(mvto2);
			mvto2.setCallback(new Action.Callback() {

				@Override
				public void onStart(int actionTag) {

				}

				@Override
				public void onStop(int actionTag) {
					removeChild(game_effect_pass, true);
					game_effect_pass = null;
				}

				@Override
				public void onUpdate(int actionTag, float dt) {

				}
			});
		}
	}
	
	/**
	 * Banner thresholds (4, 8, 11) sit in showGoodEffect; the second tier here uses 15 or more, 10
	 * or more and more than 5. For 9 cells: banner 2 and playEffect(1, 3); for 5 cells: banner 1
	 * only.
	 */
	private void showEffect(int clearCount)
	{
		showGoodEffect(clearCount);
		
		if (clearCount >= 15) {
			playEffect(3, 3);
		}
		else if (clearCount >= 10) {
			playEffect(2, 3);
		}
		else if (clearCount > 5) {
			playEffect(1, 3);
		}
	}
	
	/**
	 * Returns early for fewer than 4 cells, and starts nothing while a previous banner is still
	 * moving; the banner crosses the screen in 1 second.
	 */
	private void showGoodEffect(int clearCount)
	{
		if(game_effect == null)
		{
			String texture;
			if(clearCount >= 11)
			{
				texture = PubTextureManager.game_effect_3;
			}
			else if(clearCount >= 8)
			{
				texture = PubTextureManager.game_effect_2;
			}
			else if(clearCount >= 4)
			{
				texture = PubTextureManager.game_effect_1;
			}
			else
			{
				return;
			}
			
			game_effect = Sprite.make(PubTexture2D.make(texture));
			game_effect.autoRelease();
			addChild(game_effect, 101);
			
			MoveTo mvto2 =  (MoveTo)MoveTo.make(1f, 0,  ws.height/2+fw*200, ws.width,  ws.height/2+fw*200).autoRelease();
			game_effect.runAction(mvto2);
			mvto2.setCallback(new Action.Callback() {
				
				@Override
				public void onStart(int actionTag) {
				
				}
				
				@Override
				public void onStop(int actionTag) {
				    removeChild(game_effect, true);
				    game_effect = null;
				}
				
				@Override
				public void onUpdate(int actionTag, float dt) {
					
				}
			});
		}
	}

	private void showMinusStep() {
		// Step mode only: each clear uses one step, and the game ends on the clear that uses the
		// last one; with targetStep 20 it ends after the 20th clear.
		if(!g.isTimeMode)
		{
			g.currentStep++;
			if (g.currentStep - g.targetStep >= 0) {
				gameEnd();
			}
		}
		
	}

	private void showPassCurStage() {
			// Reached from showAddScore when unlock is false and the score reaches
			// g.rule.targetScore; setting unlock first stops later cells of the same clear from
			// calling it again.
			unlock = true;
			g.passStage(1);
			playEffect(11, 4);
	}

	/**
	 * 暂停回调
	 */
	@Override
	public void act_pause() {
	}

	/**
	 * 恢复回调
	 */
	@Override
	public void act_resume() {
	}

	void addHeng(float dy) {
		// Line effect across the board: a particle centred horizontally on the board at height dy,
		// removed when it finishes.
		QuadParticleSystem qps = ParticleLoader.load(Assets.getRaw("shizi6"));

		qps.setAutoRemoveOnFinish(true);
		qps.autoRelease(true);
		qps.setPosition(rGameRect.midX(), dy);
		qps.setTexture(PubTexture2D.make(PubTextureManager.light_heng));
		addChild(qps, 3);

	}

	void addHeng(float dy, float rotation, float sc) {
		// Same effect with a rotation in degrees and a scale of sc divided by this layer's width.
		QuadParticleSystem qps = ParticleLoader.load(Assets.getRaw("shizi6"));
		qps.setScale(sc / getWidth());
		qps.setAutoRemoveOnFinish(true);
		qps.setRotation(rotation);
		qps.autoRelease(true);
		qps.setPosition(rGameRect.midX(), dy);
		qps.setTexture(PubTexture2D.make(PubTextureManager.light_heng));
		addChild(qps, 3);

	}

	/**
	 * Scheduler-compatible wrapper that opens the life shop; buttonclick passes 0.
	 */
	public void addLife(float dt) {
		showLifeDialog();
	}
	
	/**
	 * Scheduler-compatible wrapper that opens the magic shop.
	 */
	public void addMagic(float dt) {
		showMagicDialog();
	}

	void addShi(float dx, float dy) {
		// Both lines through the point, used by index 5 items.
		addHeng(dy);
		addSu(dx);
	}

	void addSu(float dx) {
		// Vertical line effect at x = dx, centred on the board's height.
		QuadParticleSystem qps = ParticleLoader.load(Assets.getRaw("shizi5"));
		qps.setAutoRemoveOnFinish(true);
		qps.autoRelease(true); 
		qps.setPosition(dx, rGameRect.midY());
		qps.setTexture(PubTexture2D.make(PubTextureManager.light_su));
		addChild(qps, 3);
	}

	/**
	 * 优化添加
	 */
	public void added() {

		// Counts new pieces per column so each one enters from a different height above the board.
		HashMap<Integer,Integer> newYindex = new HashMap<Integer,Integer>();
		
 		for (int j = 0; j < g.colcount; j++) {
			newYindex.put(j, 0);
		}

		// Rows are scanned from 0 upward and row 0 is the bottom (initBody places row i at the
		// board bottom + i·boxlength), so the lowest empty cell of a column gets the smallest
		// start offset.
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				if (g.screen[i][j] == 0) {
					//生成补了的数字子帧
					arrays[i][j].randomBorthPic();
					// Only cells whose g.screen value is 0 are refilled; the new piece is written
					// back to g.screen so model and view stay in step for the next clear.
					arrays[i][j].setSelect(false);
					g.screen[i][j] = arrays[i][j].getPiece();
					
					
					newYindex.put(j,newYindex.get(j)+1);
					
					//先飞到上面去-----------------
					float fromx = arrays[i][j].getPositionX();
					float fromy = arrays[i][j].getPositionY();
					
					// Start height is the top row's y plus n·boxlength for the column's n-th new
					// piece: with boxlength 60 the first starts 60 above the top row, the second
					// 120.
					float createy = arrays[g.rowcount-1][j].getAbsolutePosition().y+newYindex.get(j)*g.boxlength;
					
					arrays[i][j].setPosition(fromx, createy);
					
					// The cell is placed at that height and moved back to its own slot in 0.25
					// seconds; the sprite never changes grid slot, only its piece.
					MoveTo mvto =  (MoveTo)MoveTo.make(0.25f,
							fromx, createy,
							fromx, fromy)
					.autoRelease();
					
					arrays[i][j]
							.runAction(mvto);
				}
			}
		}
		
		// The drop sound plays 0.15 seconds in, while the pieces are still falling.
		scheduleOnce(new TargetSelector(this, "playDown(float)", new Object[] { 0 }), 0.15f);
	
	}

	/**
	 * 优化添加
	 */
	public void added0() {

		// Alternative refill: each new piece drops from (rowcount - cols) cells above, where cols
		// counts g.downs entries landing in this column; a result of 0 is raised to 1.
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				if (g.screen[i][j] == 0) {
					
					arrays[i][j].randomBorthPic();
					arrays[i][j].setSelect(false);
					
					g.screen[i][j] = arrays[i][j].getPiece();
					
					int cols= 0;
					for (int[] moveXy : g.downs) {
						if(j==moveXy[3])
						{
							cols++;
						}
					}
					
					int rowcount=g.rowcount-cols;
					
					float x = arrays[i][j].getPositionX();
					float y = arrays[i][j].getPositionY();
					
					float y1 = y+g.boxlength*(rowcount==0?1:rowcount);

					MoveTo mvto1 = (MoveTo)MoveTo.make(0.3f, x, y1, x,
							y).autoRelease();
					
					MoveTo mvto0 = (MoveTo)MoveTo.make(0.5f, x, y, x,
							y).autoRelease();
					
					arrays[i][j]
							.runAction(mvto1);
				}
			}
		}
		
		scheduleOnce(new TargetSelector(this, "playDown(float)", new Object[] { 0 }), 0.15f);
	}

	/**
	 * Eight-neighbour test against tmpSprit: same row with columns one apart, same column with
	 * rows one apart, or both one apart diagonally. A tail at row 3, column 3 links to row 4,
	 * column 2 but not to row 5, column 3.
	 */
	boolean adjacentLink(Sprit sprit) {
		
		return (tmpSprit.getRow() == sprit.getRow() && (tmpSprit.getCol() == sprit
				.getCol() - 1 || tmpSprit.getCol() == sprit.getCol() + 1))
				|| (tmpSprit.getCol() == sprit.getCol() && (tmpSprit.getRow() == sprit
						.getRow() - 1 || tmpSprit.getRow() == sprit.getRow() + 1))
				|| (tmpSprit.getRow() == sprit.getRow() - 1 && (tmpSprit
						.getCol() == sprit.getCol() - 1 || tmpSprit.getCol() == sprit
						.getCol() + 1))
				|| (tmpSprit.getRow() == sprit.getRow() + 1 && (tmpSprit
						.getCol() == sprit.getCol() - 1 || tmpSprit.getCol() == sprit
						.getCol() + 1));
	}

	public void buttonDownImitate(Sprite sprite) {
		// Press feedback: grows to 1.2× over 0.1 seconds, then runs the reverse, ending at the
		// starting scale.
		ScaleBy scaleUpAction = (ScaleBy) ScaleBy.make(0.1f, 1.2f).autoRelease();
		IntervalAction scaleDownAction = (IntervalAction) scaleUpAction.reverse()
				.autoRelease();
		sprite.runAction((IntervalAction) Sequence.make(scaleUpAction,
				scaleDownAction).autoRelease());
	}

	void buttonclick(WYPoint pt) {
		// Checks HUD buttons in a fixed order and handles at most one per touch. The pause,
		// add-magic and add-life buttons need touch enabled; the add buttons also need isSwitch.
		if (!disabledTouch && rState.containsPoint(pt)) { //暂停
			buttonDownImitate(sState);
			if (isPause) {
				resume();
			} else {
				pause();
			}
		} else if (!disabledTouch &&rMagic_add.containsPoint(pt)) {
			if(isSwitch){
				buttonDownImitate(sMagic_add);
				addMagic(0);
			}
		} else if (!disabledTouch && rLife_add.containsPoint(pt)) {
			if(isSwitch){
				buttonDownImitate(sLife_add);
				addLife(0);
			}
		} else if (rMagic_use.containsPoint(pt)) {
			buttonDownImitate(sMagic_use);

			if (mShared.getMagicTotal() <= 0) {
				addMagic(0);
				showToast(g.act,R.string.str_no_magic);
				return;
			}
			if(!isMagic_use){
				isMagic_use=true;
				showMagicUse();
			}else{
				isMagic_use=false;
				hideMagicUse();
			}
		} else if (isPause) {
			// rVol and rMusic are in the dialog's own coordinates, so the touch point is shifted
			// by rWin's origin first.
			WYPoint p = WYPoint.make(pt.x - rWin.minX(), pt.y - rWin.minY());
			if (rVol.containsPoint(p)) {
				buttonDownImitate(sVol);
				
				// Flips the stored preference, then mirrors it into PubSoundPool so the change
				// applies at once, and swaps the icon to match.
				PrefUtil.setBoolPref("sound", PrefUtil.getBoolPref("sound", true)?false:true);
				PubSoundPool._sound = PrefUtil.getBoolPref("sound", true);
				if(PubSoundPool._sound){
					sVol.setTexture(PubTexture2D.make(PubTextureManager.button_vol));
				}else{
					sVol.setTexture(PubTexture2D.make(PubTextureManager.button_vol_close));
				}
			} else if (rMusic.containsPoint(p)) {
				buttonDownImitate(sMusic);

				// Turning music on starts the home track again; turning it off stops playback.
				PrefUtil.setBoolPref("music", PrefUtil.getBoolPref("music", true)?false:true);
				PubSoundPool._music = PrefUtil.getBoolPref("music", true);
				if(PubSoundPool._music){
					sMusic
					.setTexture(PubTexture2D
							.make(PubTextureManager.button_music));
					PubSoundPool.play(g.act, R.raw.home);
				}else{
					sMusic
					.setTexture(PubTexture2D
							.make(PubTextureManager.button_music_close));
					PubSoundPool.stop();
				}
				
			} 
		}
	}

	void calculation(Sprit sprit) {
		// Extends or trims the dragged chain as the finger enters sprit; tmpSprit is the chain's
		// tail. Entering the tail selects it. A linked neighbour (same base picture or magic at
		// either end, and adjacentLink) is selected, or, if already selected, is a step back when
		// getPreSprit says it is the cell before the tail, which deselects the tail; any other
		// selected cell ends the chain through clear.
		if (tmpSprit == null) {
			tmpSprit = sprit;
		}
		float colDiff = sprit.getCol() - tmpSprit.getCol();
		float rowDiff = sprit.getRow() - tmpSprit.getRow();

		if (colDiff == 0 && rowDiff == 0) {
			// 当前块尚未选中时选中它
			if (!tmpSprit.isSelect()) {
				tmpSprit.setSelect(true);
			}

		} else {
			if ((tmpSprit.getPicBaseId() == sprit.getPicBaseId() || (tmpSprit
					.isMagic() || sprit.isMagic()))
					&& adjacentLink(sprit)) {
				
				if(sprit.isSelect())
				{
					Sprit pre = getPreSprit();
					if(pre.getRow() == sprit.getRow() && pre.getCol() == sprit.getCol())
					{
						tmpSprit.setSelect(false);
					}
					else
					{
						clear();
					}
				}
				else
				{
					sprit.setSelect(true);
				}
				
				// clear may have reset tmpSprit to null, so the entered cell takes its place
				// before the magic checks.
				if (tmpSprit == null) {
					tmpSprit = sprit;
				}

				// Tail update: a magic tail, or a magic cell entered while cells are selected,
				// ends the chain at once through clear; otherwise the entered cell becomes the
				// tail. After a step back this makes the previous cell the tail. When both ends
				// are magic the tail stays put.
				if (!sprit.isMagic() || !tmpSprit.isMagic())
				{
					if (tmpSprit.isMagic()) {
						clear();
					}
					else if (sprit.isMagic() && getSelectCount() >= 1) {
						clear();
					}
					else
					{
						tmpSprit = sprit;
					}
				}
			} 
		}    
	}

	void calculationSelect() {
		// Rebuilds ptSelect with each selected cell's toXy string in DataCompare order and records
		// the count in sold.
		ptSelect.clear();
		ArrayList<Sprit> alist = new ArrayList<Sprit>();
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				if (arrays[i][j].isSelect()) {
					alist.add(arrays[i][j]);
				}
			}
		}

		Collections.sort(alist, new DataCompare());
		for (int i = 0; i < alist.size(); i++) {
			ptSelect.add(alist.get(i).toXy());
		}
		int c = ptSelect.size();
		if (c != sold) {
			sold = c;
		}

		for (int i = 0; i < ptSelect.size(); i++) {
			String pts = ptSelect.get(i);
		}
	}

	public void cancelTime(boolean bTime) {
		// Stops the 0.1-second tick only in time mode and only when bTime is true; gameEnd passes
		// false and freezes the clock through TimePause instead.
		if (g.isTimeMode && bTime) {
			MyLog.d("", ">>>>>>>>>>>>>>>>>>time  canceltime");
			Scheduler.getInstance().unschedule(mTimer);
		}
	}

	/**
	 * state_un_ice for ordinal 4, state_die otherwise: the same markers getClearSelect uses.
	 */
	void checkClear(Set<Sprit> selectes, int challengeClear[][], GameManager.Daoju daoju,
			int i, int j) {

		switch (daoju.ordinal()) {
			case 4:
				challengeClear[i][j] = state_un_ice;
				break;

			default:
				challengeClear[i][j] = state_die;
				break;
		}
	}

	/**
	 * 消除方法
	 */
	public void clear() {
		// Runs on touch-up. It counts the chain's selected live cells, then either rejects the
		// chain or widens, scores and empties it and hands the falls to g.calculateClearDown and
		// updateData. printLine first empties ptSelect and removes the line sprites.
		showFree();
		printLine();

		int clearCount = 0;
		int magicCount = 0;
		int challengeClear[][] = new int[g.rowcount][g.colcount];
	
		for (int i = 0; i < g.rowcount; i++) {	
			for (int j = 0; j < g.colcount; j++) {
				Sprit sprit = arrays[i][j];
				if (sprit.isSelect() && !sprit.isDie()) {
					clearCount++;
					if (sprit.isMagic()) {
						magicCount++;
					}
					// state_die marks this chain so the failure path deselects exactly these cells.
					challengeClear[i][j] = state_die;
				}
			}
		} 
		

		
		// In the tutorial chain step a clear needs at least 6 cells; a long enough chain moves the
		// tutorial to the magic step before the clear runs.
		boolean clear1 = true;
		if(isMask)
		{
			if(clearCount >= 6)
			{
				hideLineMaskbg();
			}
			else
			{
				clear1 =  false;
			}
		}
		
		// Rejected chains: fewer than 2 cells, more than 1 magic cell, or a short tutorial chain.
		// Only this chain's marked cells are deselected, every cell's index is reset, and no step
		// is used; a 2-cell chain of two magic cells is rejected.
		if (clearCount < 2 || magicCount > 1 || !clear1) {
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					if (challengeClear[i][j] == state_die) {
						arrays[i][j].setSelect(false);
					}
					arrays[i][j].resetIndex(); 
				}
			}
			GameManager.selectCount = 0;
		} else {
			// Accepted: tmpSprit is dropped so the next drag starts fresh, and touch stays off
			// until openTouch runs 0.3 seconds after updateData.
			tmpSprit = null;
			closeTouch(0);
			Set<Sprit> selectes = new HashSet<Sprit>();
			Set<Sprit> timeSprits = new HashSet<Sprit>();
			int clearSelect[][] = getClearSelect(selectes, timeSprits);	
			
			// Only state_die cells count toward the clear size; state_un_ice cells keep their
			// pieces and do not raise the score tier.
			int clearCount1=0;
			for(int i=0;i<g.rowcount;i++)
			{
				for(int j=0;j<g.colcount;j++)
				{
					if(clearSelect[i][j] == state_die)
					{
						clearCount1 ++;
					}
				}
			}
			
			showEffect(clearCount1);
			  
			showFree();
		
			// 这里清除
			Iterator<Sprit> iter = selectes.iterator();
			
			// animScore is where the count-up starts; animCountScore is rebuilt by showAddScore in
			// the loop below.
			g.animCountScore = 0;
			g.animScore = g.currentScore;
			
			while (iter.hasNext()) {
				Sprit sprit = iter.next();
				showAddScore(sprit,sprit.getDj(), clearCount1);
				
				WYRect re = sprit.getBoundingBoxRelativeToParent();
				
				// Index 1, 2, 3, 5 and 6 empty the cell; 7 also awards time; 4 keeps the cell with
				// its base piece. Other indexes get no effect here, but a state_die mark still
				// empties them through g.screen below.
				switch(sprit.getDj().getIndex())
				{
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
					sprit.setPiece(0);
					sprit.setSelect(false);
					AddSpriteXing(re.midX(), re.midY());
					break;
				case 7:
					AddSpriteTimer(re.midX(), re.midY());
					sprit.setPiece(0);
					sprit.setSelect(false);
					AddSpriteXing(re.midX(), re.midY());
					break;
				case 4:
					sprit.setPiece(sprit.getPicBaseId());
					sprit.setSelect(false);
					AddSpriteBingBaoPo(sprit, re.midX(), re.midY());
					break;
				default:
					break;
				}
			}

			showFree();
			// Starts the count-up with the total gathered by showAddScore for every cell of this
			// clear.
			ts_showScore(0);

			// g.screen is rewritten only after the effects above have read the old pieces.
			// state_die becomes 0 (empty); state_un_ice keeps the base id.
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					if (clearSelect[i][j] == state_die) {
						g.screen[i][j] = 0;
					}
					else if (clearSelect[i][j] == state_un_ice) {
						g.screen[i][j] = arrays[i][j].getPicBaseId();
					}

				}
			}

			// Runs after scoring, so when the last step ends the game, gameEnd already sees this
			// clear's points.
			showMinusStep();
			showFree();
				
			// Called once g.screen holds the zeros; updateData reads its result 0.5 seconds later,
			// after the burst effects.
			g.calculateClearDown();//算法做移动
			scheduleOnce(new TargetSelector(this, "updateData(float)",
					new Object[] { 0 }), 0.5f);

			// Exactly 5 steps left after this clear shows the five-steps prompt unless
			// g.isLevelNext() is true; since the test is equality it fires once per level.
			if (!g.isTimeMode && g.targetStep-g.currentStep == 5) 
			{
				if(!g.isLevelNext())
				{
					scheduleOnce(new TargetSelector(this, "showStepsPanel(float)",
							new Object[] { 0.0f }), 0.5f);
				}
			}
		}
	}

	public void createBg() {
		sBg = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.gameview_bg), -3);
	}

    void createFailure() {
		
		// Failure dialog: rWin is 430 by 350 times fw, centred on screen, and its children are
		// placed in sWin's own coordinates. The Home, Restart and Close buttons carry type 3,
		// which s_dialogClose maps to exit.
		rWin = WYRect.make(0.5f * (ws.width - 430 * fw), ws.height
				/ 2 - 350 * fw / 2, 430 * fw,
				350 * fw);
		
		WYRect rStar1 = WYRect.make(0.5f * ( rWin.size.width - 210 * fw) ,  rWin.size.height-120*fw ,
				210 * fw, 50 * fw);
		
		WYRect rStar2 = WYRect.make(100*fw, 60*fw, 77 * fw, 46 * fw);
		
		WYRect rStar3 = WYRect.make(250*fw, rStar2.minY(), 77 * fw, 46* fw);
		
		WYRect rStar4 = WYRect.make(0.5f * ( rWin.size.width - 127 * fw), 75*fw, 
				127 * fw, 46 * fw);
		   
		WYRect rStar5 = WYRect.make(rWin.size.width - 50 * fw,  rWin.size.height-50*fw, 50 * fw,
				50 * fw);
		
		WYRect rStar6 = WYRect.make(0.5f * ( rWin.size.width - 100 * fw) - 75*fw, rStar4.maxY()+60*fw, 
				100 * fw, 30 * fw);
		
		WYRect rStar7 = WYRect.make(rStar6.maxX()+5*fw, rStar6.minY(),120*fw, 30 * fw);
		
		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);

		of_create_label_sprite(sWin, rStar1, PubTexture2D
				.make(PubTextureManager.failure_title));
		
		of_create_label_sprite(sWin, rStar6, PubTexture2D.make(PubTextureManager.pass_score_bg));

		failure_score = of_create_atlasLabel(
				sWin,
				rStar7,
				"0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap());
		failure_score.setScale(0.6f);
		// Shows the final score, set once when the dialog is built.
		failure_score.setText(String.format("%d", g.currentScore));
		
		of_create_button(sWin,
				rStar2,
				PubTexture2D.make(PubTextureManager.dialog_home),
				new TargetSelector(this, "toHome(float,int)", new Object[] {
						0, 3 }));
		of_create_button(sWin,
				rStar3,
				PubTexture2D.make(PubTextureManager.dialog_restart),
				new TargetSelector(this, "toReplay(float,int)",
						new Object[] { 0, 3 }));  
		
		of_create_button(sWin,
				rStar5,
				PubTexture2D.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0f, 3 }));
	}

	public void createMandatory() {
		  
		// Lays out the HUD above the progress bar: magic and life counters with their add buttons,
		// the star gauge, score, target and stage labels, and the pause button. Every rectangle
		// derives from rScore_bg, rProgress, rLevel_bg or rState, so initRect must run first.
		rMagic_bg = WYRect.make(rState.maxX()+20*fw, rScore_bg.maxY() + 10 * fw, 112 * fw, 48 * fw);
		rStar = WYRect.make(0.5f * (ws.width - 50*fw)+30*fw, rScore_bg.maxY() + 10 * fw, 50 * fw,
				50 * fw);
		rLife_bg = WYRect.make(ws.width - 142 * fw, rScore_bg.maxY() + 10 * fw, 112 * fw, 48 * fw);
		rMagic_add = WYRect.make(rMagic_bg.maxX() - 30 * fw, rMagic_bg.midY() - 30 * fw / 2, 30 * fw,
				30 * fw);
		rLife_add = WYRect.make(rLife_bg.maxX() - 30 * fw, rLife_bg.midY() - 30 * fw / 2, 30 * fw,
				30 * fw);
		
		WYRect rStar5 = WYRect.make(rLife_bg.minX() + 35 * fw, rLife_bg.midY() - 10 * fw, 64 * fw,
				20* fw);

		WYRect rStar6 = WYRect.make(rMagic_bg.minX() + 35 * fw, rMagic_bg.midY() - 10 * fw, 64 * fw,
				20* fw);
		
		// rMagic_use covers the left 48 by 48 of the magic counter; buttonclick tests it after
		// rMagic_add, which sits at the counter's right end.
		rMagic_use = WYRect.make(rMagic_bg.minX(), rMagic_bg.minY(), 48 * fw,
				48 * fw);
		
		
		WYRect rStar7 = WYRect.make(90*fw, rScore_bg.minY() + 44 * fw, 100 * fw, 20 * fw);
		
		
		WYRect rStar9 = WYRect.make(400 * fw, rLevel_bg.minY() + 8 * fw, 60 * fw, 20 * fw);
		WYRect rStar8 = WYRect.make(230 * fw, rScore_bg.minY() -20 * fw, 100 * fw, 20 * fw);

		of_create_label_sprite(rMagic_bg, PubTexture2D
				.make(PubTextureManager.points_magic_bg));
		of_create_label_sprite(rStar, PubTexture2D
				.make("label_star"));

		of_create_label_sprite(rLife_bg, PubTexture2D
				.make(PubTextureManager.points_life_bg));

		sMagic_use = of_create_label_sprite(rMagic_use, PubTexture2D
				.make(PubTextureManager.magic_use));
		// The sprite is hidden, but buttonclick tests the rectangle, so the magic-use button stays
		// active under the pulsing ring.
		sMagic_use.setVisible(false);
		
		sMagic_add = of_create_label_sprite(rMagic_add, PubTexture2D
				.make(PubTextureManager.points_add));
		sLife_add = of_create_label_sprite(rLife_add, PubTexture2D
				.make(PubTextureManager.points_add));
		
		// Without isSwitch the add buttons are hidden, and buttonclick ignores taps on them as
		// well.
		if(!isSwitch){
			sMagic_add.setVisible(false);
			sLife_add.setVisible(false);
		} 

		aLife_number = of_create_atlasLabel(
				this,
				rStar5,
				"0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap(), 10);

		aMagic_number = of_create_atlasLabel(
				this,
				rStar6,
				"0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap(), 10);

		aMagic_number.setScale(0.6f);
		aLife_number.setScale(0.6f);

		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));

		//创建分数背景和目标分数背景
		of_create_label_sprite(WYRect.make(90*fw, 
				rProgress.maxY() + 50 * fw, 103*fw, 32 * fw), 
				PubTexture2D.make(PubTextureManager.score_b), -2);
		//create score_target
		if(getWHRatio() >= 0.62f)
		{
			// When getWHRatio() is at least 0.62 the target background is drawn 10 units higher,
			// then the rectangle is put back.
			rScore_target_bg.origin.y += 10;
		}
		of_create_label_sprite(rScore_target_bg, PubTexture2D.make(PubTextureManager.score_target), -2);
		
		if(getWHRatio() >= 0.62f)
		{
			rScore_target_bg.origin.y -= 10;
		}
		
		// This shift is kept: rScore_target_bg stays at the score sprite's place after this method
		// returns.
		rScore_target_bg.origin.x -= 133*fw;
		rScore_target_bg.origin.y += 66*fw;
		sScore = of_create_label_sprite(rScore_target_bg, PubTexture2D.make(PubTextureManager.score), -2);
		
		
		
		currentScoreLablel = of_create_atlasLabel(
				this,
				rStar7,
				"0",
				PubTexture2D.make(PubTextureManager.number2),
				this.getCharMap1());
		
		if(getWHRatio() >= 0.62f)
		{
			// Same temporary 10-unit lift for the target-score label when getWHRatio() is at least
			// 0.62.
			rStar8.origin.y += 10;
		}
		targetScoreLablel = of_create_atlasLabel(
				this,
				rStar8,
				String.format("%d", g.targetScore),
				PubTexture2D.make(PubTextureManager.number2),
				this.getCharMap1());
		if(getWHRatio() >= 0.62f)
		{
			rStar8.origin.y -= 10;
		}

		stageLabel = of_create_atlasLabel(
				this,
				rStar9,
				String.format("%d", g.stage),
				PubTexture2D.make(PubTextureManager.number2),
				this.getCharMap1());

		currentScoreLablel.setScale(0.8f);
		targetScoreLablel.setScale(0.8f);
		
		currentScoreLablel.setText(String.format("%d", g.currentScore));
	
		sLevel_title = of_create_label_sprite(rLevel_bg, PubTexture2D.make(PubTextureManager.level_title),-2);

		sState = of_create_label_sprite(rState, PubTexture2D
				.make(PubTextureManager.btn_pause));
		
		//生成警告对话框
		createWarningDialog();
		
		//魔法效果
		createMagic_use_effect();
	}

	void createPass() {

		// Pass dialog: same frame as createFailure plus three star sprites, whose rectangles go
		// into the rStar1–3 fields so showOptResult can burst particles on them later. Buttons
		// carry type 2, and Next goes to toNext.
		rWin = WYRect.make(0.5f * (ws.width - 430 * fw), ws.height
				/ 2 - 350 * fw / 2, 430 * fw,
				350 * fw);

		WYRect rStart1 = WYRect.make(0.5f * ( rWin.size.width - 180 * fw) , 
				rWin.size.height-120*fw , 180 * fw, 50 * fw);
		
		WYRect rStart2 = WYRect.make(46*fw, 60*fw, 77 * fw, 46 * fw);
		  
		WYRect rStart3 = WYRect.make(170*fw, rStart2.minY(), 77 * fw, 46* fw);
		
		WYRect rStart4 = WYRect.make(297*fw, rStart2.minY(), 77 * fw, 46* fw);
		
		WYRect rStart5 = WYRect.make(0.5f * ( rWin.size.width - 127 * fw), 75*fw, 
				127 * fw, 46 * fw);
		   
		WYRect rStart6 = WYRect.make(rWin.size.width - 50 * fw, 
				rWin.size.height-50*fw, 50 * fw,50 * fw);
		
		WYRect rStart7 = WYRect.make(0.5f * ( rWin.size.width - 100 * fw) - 75*fw, 
				rStart5.maxY()+10*fw, 100 * fw, 30 * fw);
		
		WYRect rStart8 = WYRect.make(rStart7.maxX()+5*fw, rStart7.minY(), 120*fw, 30 * fw);
		
		// Stars sit 12 units above the score row, 80–81 units apart horizontally.
		rStar1 = WYRect.make(97*fw, rStart7.maxY() + 12*fw, 55.0f * fw, 55.0f * fw);
		rStar2 = WYRect.make(178*fw, rStar1.minY(), 55.0f * fw, 55.0f * fw);
		rStar3 = WYRect.make(258*fw, rStar1.minY(), 55.0f * fw, 55.0f * fw);
		
		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		
		of_create_label_sprite(sWin, rStart1, PubTexture2D
				.make(PubTextureManager.pass_title));
		
		sStar1 = of_create_label_sprite(sWin, rStar1, PubTexture2D
				.make(PubTextureManager.star_max));

		sStar2 = of_create_label_sprite(sWin, rStar2, PubTexture2D
				.make(PubTextureManager.star_max));

		sStar3 = of_create_label_sprite(sWin, rStar3, PubTexture2D
				.make(PubTextureManager.star_max));
		
		of_create_label_sprite(sWin, rStart7, PubTexture2D.make(PubTextureManager.pass_score_bg));

		pass_score = of_create_atlasLabel(
				sWin,
				rStart8,
				"0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap());
		pass_score.setScale(0.6f);
		pass_score.setText(String.format("%d", g.currentScore));

		of_create_button(sWin,
				rStart2,
				PubTexture2D.make(PubTextureManager.dialog_home),
				new TargetSelector(this, "toHome(float,int)", new Object[] {
						0, 2 }));
		of_create_button(sWin,
				rStart3,
				PubTexture2D.make(PubTextureManager.dialog_restart),
				new TargetSelector(this, "toReplay(float,int)",
						new Object[] { 0, 2 }));
		of_create_button(sWin,
				rStart4,
				PubTexture2D.make(PubTextureManager.dialog_next),
				new TargetSelector(this, "toNext(float)",
						new Object[] { 0 }));
		of_create_button(sWin,
				rStart6,
				PubTexture2D.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0f,2 }));
	}

	void createPause() {

		// Pause dialog: Home and Restart open the warning dialog (types 1 and 2) instead of acting
		// at once; Continue resumes, and Close uses type 1, which s_dialogClose turns into resume.
		rWin = WYRect.make(0.5f * (ws.width - 430 * fw), ws.height
				/ 2 - 350 * fw / 2, 430 * fw,
				350 * fw);


		WYRect rStart2 = WYRect.make(46*fw, 60*fw, 77 * fw, 46 * fw);
		
		WYRect rStart3 = WYRect.make(170*fw, rStart2.minY(), 77 * fw, 46* fw);
		
		WYRect rStart4 = WYRect.make(297*fw, rStart2.minY(), 77 * fw, 46* fw);
		
		WYRect rStart5 = WYRect.make(0.5f * ( rWin.size.width - 127 * fw), rStart2.maxY()+20*fw, 
				127 * fw, 46 * fw);
		   
		WYRect rStart6 = WYRect.make(rWin.size.width - 50 * fw, 
				rWin.size.height-50*fw, 50 * fw,50 * fw);
		
		// rMusic and rVol are in sWin's coordinates; buttonclick shifts the touch by rWin's origin
		// before testing them.
		rMusic = WYRect.make(150*fw, rStart2.maxY()+35*fw, 50 * fw, 50 * fw);
		rVol = WYRect.make(250*fw, rMusic.minY(), 50 * fw, 50 * fw);
		WYRect rStart1 = WYRect.make(0.5f * ( rWin.size.width - 210 * fw), 
				rWin.size.height-115*fw , 210 * fw, 50 * fw);

		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		of_create_label_sprite(sWin, rStart1, PubTexture2D
				.make(PubTextureManager.pause_title));
		
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);

		// Textures follow the current PubSoundPool flags so the toggles show the live state.
		sMusic = of_create_label_sprite(sWin, rMusic, PubTexture2D
				.make(PubSoundPool._music ?PubTextureManager.button_music:PubTextureManager.button_music_close));
		sVol = of_create_label_sprite(sWin, rVol, PubTexture2D
				.make(PubSoundPool._sound ?PubTextureManager.button_vol:PubTextureManager.button_vol_close));
		
		
		of_create_button(sWin,
				rStart2,
				PubTexture2D.make(PubTextureManager.dialog_home),
				new TargetSelector(this, "showWarningDialog(float,int)",
						new Object[] { 0f ,1}));


		of_create_button(sWin,
				rStart3,
				PubTexture2D.make(PubTextureManager.dialog_restart),
				new TargetSelector(this, "showWarningDialog(float,int)",  //加警告窗口
						new Object[] { 0f ,2}));

		of_create_button(sWin,
				rStart4,
				PubTexture2D.make(PubTextureManager.dialog_continue),
				new TargetSelector(this, "toResume(float)",
						new Object[] { 0f }));
		
		of_create_button(sWin,
				rStart6,
				PubTexture2D.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0f,1 }));
	}

	public void createPrompt() {

		// Creates the five effect sprites stacked on rEffect and hides them; playEffect picks one
		// by type.
		sEffect1 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_1), 5);
		sEffect2 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_2), 5);
		sEffect3 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_3), 5);
		sEffect_pass = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_pass), 5);
		
		sEffect_time = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_time), 5);
		
		sEffect1.setVisible(false);
		sEffect2.setVisible(false);
		sEffect3.setVisible(false);
		sEffect_pass.setVisible(false);
		sEffect_time.setVisible(false);
	}
	
	public void createWarningDialog()
	{
		
		// Builds the confirm dialog once, hidden; showWarningDialog swaps its text and drops it
		// in, and warningOk or warningCancel answer it.
		rWarning = WYRect.make(0.5f * (ws.width - 430 * fw), 0.5f * (ws.height
				- 244 * fw),
				430 * fw, 244 * fw);
		
		WYRect rStar1 = WYRect.make( 90* fw, 110 * fw ,
				 360 * fw, 60 * fw);
		
		WYRect rStar2 = WYRect.make( 55* fw, 28 * fw, 
				 123 * fw, 46 * fw);
		
		WYRect rStar3 = WYRect.make( 230* fw, 28 * fw,
				 123 * fw, 46 * fw);
		
		
		sWarning = of_create_label_sprite(rWarning, PubTexture2D
				.make(PubTextureManager.dialog_warning_bg), 6);
		acontext =  of_create_label(sWarning, rStar1, 13*fw, g.act.getString(R.string.str_game_ongoing));
		acontext.setColor(WYColor3B.make(252,224,1));
		acontext.setFontSize(15*fw);
		
		of_create_button(sWarning, rStar2, PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(
				this,"warningOk(float)",new Object[] { 0f }));
		
		of_create_button(sWarning, rStar3, PubTexture2D.make(PubTextureManager.cancel_but), new TargetSelector(
				this,"warningCancel(float)",new Object[] { 0f }));
		
		sWarning.setVisible(false);
	}

	public void dialogClose(float dt,int type)
	{	

		// Deferred by a zero-delay schedule, so the work runs on the next scheduler tick rather
		// than inside the button's own callback.
		TargetSelector ts = new TargetSelector(this, "s_dialogClose(float,int)",
				new Object[] { 0,type });
		scheduleOnce(ts, 0.0f);
	}
	
	public void s_dialogClose(float dt, int type)
	{  
		// Ignored while a purchase layer is open. Otherwise touch and the clock resume first, then
		// type picks the action: 1 pause dialog resumes, 2 pass and 3 failure exit to the stage
		// screen, 5 marks gameOver and runs gameEnd. Other values only restore touch and time.
		if(isShowPay)
		{
			return;
		}
		disabledTouch = false;
		TimeResume();
		
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		switch(type)
		{
		case 1:
			resume();
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			break;
		case 2:
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			exit();
			break;
		case 3:
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			exit();
			break;
		case 5:
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			gameOver = true;
			gameEnd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set only by type 5 in s_dialogClose and cleared by resetData.
	 */
	boolean gameOver;
	
	public boolean isInMaskPoint(WYPoint p)
	{
		// Decides whether a touch may pass the tutorial overlay. Step 1: the touched cell (column
		// = x / boxlength, row = (y - board bottom) / boxlength) must be in maskPoint; with
		// boxlength 60 and board bottom 76, (310, 400) is column 5, row 5 and passes. Step 2: the
		// touch must lie in the magic counter. Step 3: only column 3, row 4. Other steps return
		// false.
		if(maskcount == 1)
		{
			for (WYPoint maskP : maskPoint) {
				int col = (int) (p.x / g.boxlength);
				int row = (int) ((p.y - rGameRect.minY()) / g.boxlength);
				
				if(col == maskP.x && row == maskP.y)
				{
					return true;
				}
			}
		}
		else if(maskcount == 2)
		{
			return rMagic_bg.containsPoint(p);
		}
		else if(maskcount == 3)
		{
			int col = (int) (p.x / g.boxlength);
			int row = (int) ((p.y - rGameRect.minY()) / g.boxlength);
			
			if (col == 3&& row == 4) {
				return true;
			}
		}
		
		return false;
	}

	public void down(WYPoint pt) {
		// Maps a board touch to its cell and starts a chain there: the cell is selected and
		// becomes tmpSprit. With boxlength 60 and board bottom 76, (130, 200) is column 2, row 2;
		// touches outside the board are ignored.
		if (rGameRect.containsPoint(pt)) {
			int col = (int) (pt.x / g.boxlength);
			int row = (int) ((pt.y - rGameRect.minY()) / g.boxlength);
			if (col < 0 || col >= g.rowcount) {
				return;
			}
			if (row < 0 || row >= g.colcount) {
				return;
			}
			startSprit = arrays[row][col];
			startSprit.setSelect(true);  
			
			// Finds the same cell again by row and column, so tmpSprit ends as the cell under the
			// touch, matching startSprit.
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					Sprit sprit = arrays[i][j];
					if (selected(sprit, col, row)) {
						tmpSprit = sprit;
					}
				}
			}
			
			// In magic mode the tap becomes the target instead: touch is disabled, magic1 runs on
			// the next tick with (row, column), and the mode and its effects are switched off.
			if(isMagic_use)
			{
				disabledTouch=true;
				scheduleOnce(new TargetSelector(this, "to_magic1(float,int,int)",
						new Object[] { 0f, row, col }), 0f);
				
				isMagic_use = false;
				hideMagicUse();
			}
		
		}
	}
	
	public void to_magic1(float dt,int i,int j)
	{
		// Scheduler-compatible wrapper; i is the row and j the column.
		magic1(i,j);
	}
	

	public void exit() { 
		// Clears mthis first so updatanumbel stops reaching this view, then stops the clock and
		// switches to the stage screen.
		mthis = null;
		
		cancelTime(true);
		toLayer(0.0f, PubLoadLayer.game_to_stage);
	}
	
	public void to_canRePlay(float dt)
	{
		canRePlay = true;
	}
	
	public void to_ShowPayDlg(float dt)
	{
		ShowClearance();
	}

    public void gameEnd()
    {
    	// Ends the level: restart is blocked for 2 seconds, the clock freezes, magic-mode effects
    	// are removed and board input is disabled. With the score at or above g.getTargetScore()
    	// the pass dialog drops in and, on landing, lights stars and schedules the clearance
    	// offer; otherwise the failure dialog drops in and opens the failure purchase. unlock is
    	// reset either way.
    	canRePlay = false;
    	
    	scheduleOnce(new TargetSelector(this, "to_canRePlay(float)",
				new Object[] { 0 }), 2f);
    	
		cancelTime(false);
		TimePause();
		
		if(isMagic_use)
		{
			removeChild(magic_effect, true);
			magic_effect = null;
			removeChild(pmagicUse, true);
		}
		
		disabledTouch = true;
        if (g.currentScore >= g.getTargetScore())
        {
        	PubSoundPool.playAction(PubSoundPool.sound_gamewin);
        	
        	
			// Any open dialog is removed before the new one is built, since every dialog reuses
			// sWin and sTranslucent.
			if (sWin != null) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}
			
			// saveData runs before createPass, so stored stars and group unlocks are updated once
			// per pass.
			saveData();
			
			createPass();
			
			// The dialog starts one screen height above its place and drops to rWin's centre over
			// 1 second with an elastic ease.
			sWin.setPosition(rWin.midX(), rWin.maxY()+ws.height);
			passAnimforRectStar(fw*28.0f,  rWin.size.height-fw*45.0f);
			
			MoveTo mvto2 =  (MoveTo)MoveTo.make(1f,
					rWin.midX(),  rWin.maxY()+ws.height,
					rWin.midX(),  rWin.midY())
			.autoRelease();
			
			mvto2.setCallback(new Action.Callback() {
				
				@Override
				public void onStart(int actionTag) {
					// Stars start greyed; showParticle turns each one white as it is earned.
					sStar1.setColor(WYColor3B.make(99, 89, 89));
					sStar2.setColor(WYColor3B.make(99, 89, 89));
					sStar3.setColor(WYColor3B.make(99, 89, 89));
				}
				
				@Override
				public void onStop(int actionTag) {
				    disabledTouch = true;
				    showOptResult();
				    scheduleOnce(new TargetSelector(GameView.this, "to_ShowPayDlg(float)", new Object[] { 0}), 0.5f); 
				}
				
				@Override
				public void onUpdate(int actionTag, float dt) {
					
				}
			});
			
			sWin.runAction((EaseElasticOut) EaseElasticOut.make(mvto2).autoRelease());
			
			unlock = false;
        }
        else
        {
        	PubSoundPool.playAction(PubSoundPool.sound_gamefail);
        	
        	if (sWin != null) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}
        	
        	if(!g.isTimeMode && !gameOver)
        	{
        		createFailure();
        	}
        	else
        	{
        		createFailure();
        	} 
        	
        	sWin.setPosition(rWin.midX(), rWin.maxY()+ws.height);
        	failueAnimforRectStar(fw*28.0f,  rWin.size.height-fw*45.0f);
			
			MoveTo mvto1 =  (MoveTo)MoveTo.make(1f,
					rWin.midX(),  rWin.maxY()+ws.height,
					rWin.midX(),  rWin.midY())
			.autoRelease();
			
			mvto1.setCallback(new Action.Callback() {
				
				@Override
				public void onStart(int actionTag) {
					
				}
				
				@Override
				public void onStop(int actionTag) { 
				    disabledTouch = true; 
				    ShowFailurePay();
				}
				
				@Override
				public void onUpdate(int actionTag, float dt) {
					
				}
			});
			
			sWin.runAction((EaseElasticOut) EaseElasticOut.make(mvto1).autoRelease());
			
			unlock = false;
        }
    }
    
    public void updateGameEnd(float dt)
    {
    	gameEnd();
    }
    
    public void ShowFailurePay()
    {
    	
    	// Picks the offer from PayModel's failure scheme: 1 gives money 2 with pay code 3, 2 gives
    	// money 4 with pay code 4, any other value money 6 with pay code 5.
    	int payid = 5;
    	int Payc = PayModel.getInstance().getFailure_pay();
    	int money = 6;// 方案ABC分别对应6,2,4
    	if(Payc == 1)
    	{
    		money = 2;
    		payid = 3;
    	}
    	else if(Payc == 2)
    	{
    		money = 4;
    		payid = 4;
    	}
    	
    	final int payfid = payid;
    	
    	FailurePayLayer layer = new FailurePayLayer(money);
    	
    	final  GameView view = this;
		
		layer.addActionListener(new IActionListener() 
		{
			@Override
			public void onEvent(String codeEvent) 
			{
				if (codeEvent.equals("ok"))
				{
					//确定
					PayForGame.getInstance();
					
					Pay.pay(g.act, payfid, new IPayCallBack() {
						
						@Override
						public void onPayFinished(int payCode, boolean isSuccess,
								String message) {
							// A successful payment sets the score to the target and reruns gameEnd
							// 0.1 seconds later, which now takes the pass branch; the failure
							// dialog is only hidden here, and gameEnd removes it.
							if (isSuccess) 
							{
								g.currentScore = g.targetScore;
								
								disabledTouch = false;
								sTranslucent.setVisible(false);
								sWin.setVisible(false);
								
								scheduleOnce(new TargetSelector(view, "updateGameEnd(float)",
										new Object[] { 0 }), 0.1f);
								
								PayManager.getInstance().onFailurePay();
							}
						}
					});
				}
			}
			
			@Override
			public void onDialogClose(Node node) {
				removeChild(node, true);
				isShowPay = false;
			}
		});
		
		isShowPay = true;
		addChild(layer, 100);
    }
    
    public void ShowClearance()
    {
    	// After a pass, even stages go straight to ShowSurprised. Odd stages show the clearance
    	// offer only if PayModel allows it, and its close handler then calls ShowSurprised; stage
    	// 4 gets only the surprise check, stage 5 the offer first.
    	if(g.stage % 2 == 0)
    	{
    		ShowSurprised();
    		return;
    	}
    	
    	if(!PayModel.getInstance().isbShowClearance())
    	{
    		return;
    	}
    	
    	ClearanceLayer layer = new ClearanceLayer();
		
		layer.addActionListener(new IActionListener() 
		{
			@Override
			public void onEvent(String codeEvent) 
			{
				if (codeEvent.equals("ok"))
				{
					//确定
					PayForGame.getInstance();
					
					// Pay code 2 through Order.gamePay; success passes 15 to setMagicTotal,
					// reports to PayManager and refreshes the counters.
					Order.gamePay(g.act, 2, new IPayCallBack() {
						
						@Override
						public void onPayFinished(int payCode, boolean isSuccess,
								String message) {
							if (isSuccess) {
								
								mShared.setMagicTotal(15);
								showToast(g.act, R.string.str_buy_magic_yes, 15);
								PayManager.getInstance().onClearance();
								refreshNumber();
							}
						}
					});
				}
			}
			
			@Override
			public void onDialogClose(Node node)
			{
				removeChild(node, true);
				isShowPay = false;		
				ShowSurprised();
			}
		});
		
		isShowPay = true;
		addChild(layer, 100);
    }
    
    public void ShowSurprised()
    {
    	// Shown only on the stage PayModel names. Pay code 8 passes 10 to setMagicTotal and 5 to
    	// setLifeTotal on success, and PayManager is told whether the offer was taken or closed.
    	if(PayModel.getInstance().getSurprisedStage() != g.stage)
    	{
    		return;
    	}
    	
    	SurprisedLayer layer = new SurprisedLayer();
		
		layer.addActionListener(new IActionListener() 
		{
			@Override
			public void onEvent(String codeEvent) 
			{
				if (codeEvent.equals("ok"))
				{
					//确定
					PayForGame.getInstance();
					
					Pay.pay(g.act, 8, new IPayCallBack() {
						
						@Override
						public void onPayFinished(int payCode, boolean isSuccess,
								String message) {
							if (isSuccess) {
								
								mShared.setMagicTotal(10);
								mShared.setLifeTotal(5);
								showToast(g.act, R.string.str_buy_life_magic_yes, 5, 10);
								PayManager.getInstance().onSurprised(true);
								refreshNumber();
							}
						}
					});
				}
				else if (codeEvent.equals("close"))
				{
					PayManager.getInstance().onSurprised(false);
				}
			}
			
			@Override
			public void onDialogClose(Node node) {
				removeChild(node, true);
				isShowPay = false;
			}
		});
		
		isShowPay = true;
		addChild(layer, 100);
    }

	public void move(WYPoint pt) {
		// Same cell mapping as down; each cell entered during a drag goes through calculation,
		// which extends, trims or ends the chain.
		if (rGameRect.containsPoint(pt)) {
			int col = (int) (pt.x / g.boxlength);
			int row = (int) ((pt.y - rGameRect.minY()) / g.boxlength);
			if (col < 0 || col >= g.rowcount) {
				return;
			}
			if (row < 0 || row >= g.colcount) {
				return;
			}

			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					Sprit sprit = arrays[i][j];
					if (selected(sprit, col, row)) {
						calculation(sprit);
					}
				}
			}
		}
	}

	CharMap getCharMap1() {
		// Glyph map for the number2 texture: each mapChar ties a DP-scaled rectangle in a 22-high
		// strip to one character code, so the score, target, stage and step labels and the
		// floating "+" labels can draw. Glyph widths differ, so the x offsets are not evenly
		// spaced.
		CharMap cm = CharMap.make();
		cm.autoRelease();
		cm.mapChar(WYRect.make(0, 0, DP(18), DP(22)), 48);
		cm.mapChar(WYRect.make(DP(20), 0,DP(12), DP(22)), 49);
		cm.mapChar(WYRect.make(DP(36), 0, DP(18), DP(22)), 50);
		cm.mapChar(WYRect.make(DP(54), 0, DP(18), DP(22)), 51);
		cm.mapChar(WYRect.make(DP(72), 0, DP(18), DP(22)), 52);
		cm.mapChar(WYRect.make(DP(90), 0, DP(18), DP(22)), 53);
		cm.mapChar(WYRect.make(DP(108), 0, DP(18), DP(22)), 54);
		cm.mapChar(WYRect.make(DP(126), 0, DP(18), DP(22)), 55);
		cm.mapChar(WYRect.make(DP(144), 0, DP(18), DP(22)), 56);
		cm.mapChar(WYRect.make(DP(162), 0, DP(18), DP(22)), 57);
		cm.mapChar(WYRect.make(DP(180), 0, DP(13), DP(22)), 58);
		cm.mapChar(WYRect.make(DP(193), 0, DP(18), DP(22)), 43);
		cm.mapChar(WYRect.make(DP(211), 0, DP(18), DP(22)), 45);
		return cm;
	}

	/**
	 * Fills selectes with the live selected cells and returns marks: state_die empties the cell,
	 * state_un_ice keeps it. Breadth-first: row, column and cross items mark whole lines and queue
	 * each newly added cell once (Set.add is true only the first time), so items hit by a sweep
	 * fire in turn.
	 */
	int[][] getClearSelect(Set<Sprit> selectes, Set<Sprit> timeSprits) {
		int clearSelect[][] = new int[g.rowcount][g.colcount];

		// picBaseId ends as the base picture of the last non-magic selected cell in row-major
		// order; index 6 items clear every cell of that picture.
		int picBaseId = 0;
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit sprit = arrays[i][j];
				if (sprit.isSelect() && !sprit.isDie()) {
					if(!selectes.contains(sprit))
					{
						selectes.add(sprit);
						if (!sprit.isMagic()) {
							picBaseId = sprit.getPicBaseId();
						}
					}
				}
			} 
		}

		Queue<Sprit> queue = new LinkedList<Sprit>();
		// startSelection keeps the chain's original size for the sound check at the end, while
		// selectes grows as sweeps add cells.
		Set<Sprit> startSelection = new HashSet<Sprit>(selectes);
		Iterator<Sprit> iterator = startSelection.iterator(); 
		while (iterator.hasNext()) {
			Sprit sprit = iterator.next();
			queue.offer(sprit);
		}

		boolean needSwallow = false;
		while (true) {

			Sprit sprit = queue.poll();
			if (null == sprit) {
				break;
			}
			int x = sprit.getCol();
			int y = sprit.getRow();
			// 按道具类型扩展消除范围，冰块只标记为 -1
			switch (sprit.getDj().getIndex()) {
			// Index 1 marks only its own cell.
			case 1:
				clearSelect[y][x] = state_die;
				break; 
			// Index 2 marks its whole row: ice cells (index 4) get state_un_ice, the rest
			// state_die, and each cell not yet in selectes is queued so an item it holds fires
			// too.
			case 2:
				PubSoundPool.playAction(PubSoundPool.sound_land2);
				
				for (int j = 0; j < g.colcount; j++) {
					
					switch (arrays[y][j].getDj().getIndex()) {
					case 4:
						clearSelect[y][j] = state_un_ice;
						break;
                    default:
                    	clearSelect[y][j] = state_die;	
                    	break;
					}
					
					if (selectes.add(arrays[y][j])) {
						queue.offer(arrays[y][j]);
					}
					
				}
				addHeng(sprit.getPositionY());
				
				break;
			// Index 3 does the same for the whole column.
			case 3:
				PubSoundPool.playAction(PubSoundPool.sound_land2);
				
				for (int j = 0; j < g.rowcount; j++) {
					
					switch (arrays[j][x].getDj().getIndex()) {
					case 4:
						clearSelect[j][x] = state_un_ice;
						break;
                    default:
                    	clearSelect[j][x] = state_die;	
                    	break;
					}
					
					if (selectes.add(arrays[j][x])) {
						queue.offer(arrays[j][x]);
					}
					
				}
				addSu(sprit.getPositionX());
				break;
			// Index 4 keeps its piece and sets needSwallow for the final sound.
			case 4:
				needSwallow = true;
				
				PubSoundPool.playAction(PubSoundPool.sound_clear);
				clearSelect[y][x] = state_un_ice;
				break;
			// Index 5 marks both its row and its column, queueing new cells the same way.
			case 5:
				
				PubSoundPool.playAction(PubSoundPool.sound_land4);
				
				for (int j = 0; j < g.colcount; j++) {
					switch (arrays[y][j].getDj().getIndex()) {
					case 4:
						clearSelect[y][j] = state_un_ice;
						break;
                    default:
                    	clearSelect[y][j] = state_die;	
                    	break;
					}
					if (selectes.add(arrays[y][j])) {
						queue.offer(arrays[y][j]);
					}
				}
				
				for (int j = 0; j < g.rowcount; j++) {
					switch (arrays[j][x].getDj().getIndex()) {
					case 4:
						clearSelect[j][x] = state_un_ice;
						break;
                    default:
                    	clearSelect[j][x] = state_die;	
                    	break;
					}
					if (selectes.add(arrays[j][x])) {
						queue.offer(arrays[j][x]);
					}
				}
				addShi(sprit.getPositionX(),sprit.getPositionY());
				break;
			// Index 6 marks every non-magic cell of picBaseId, ice as state_un_ice. These cells
			// join selectes but are not queued, so items among them do not fire; the item's own
			// cell is then marked state_die.
			case 6:
				PubSoundPool.playAction(PubSoundPool.sound_clear_same);
				
				for (int j = 0; j < g.rowcount; j++) {
					for (int k = 0; k < g.colcount; k++) {
						if (picBaseId == arrays[j][k].getPicBaseId() && !arrays[j][k].isMagic()) {
							switch (arrays[j][k].getDj().getIndex()) {
							case 4:
								clearSelect[j][k] = state_un_ice;
								break;
                            default:
                            	clearSelect[j][k] = state_die;	
                            	break;
							}
							selectes.add(arrays[j][k]);
						}
					}
				}
				
				clearSelect[y][x] = state_die;
				break;
            // Index 7 is recorded in timeSprits and its cell emptied.
            case 7:
				PubSoundPool.playAction(PubSoundPool.sound_addtime);
				
            	timeSprits.add(arrays[y][x]);
				clearSelect[y][x] = state_die;
				break;
            // Any other index leaves the mark at 0, which clear neither empties nor counts.
            default:
            	break;
			}
		}

		// The plain landing sound plays when nothing was added beyond the chain or when ice was
		// hit.
		if(startSelection.size() == selectes.size() || needSwallow)
		{
			PubSoundPool.playAction(PubSoundPool.sound_land1);
		}
		return clearSelect;
	}

	float getLength(float x1, float y1, float x2, float y2) {
		// Euclidean distance between the two points; (0, 0) to (3, 4) gives 5.
		return (float) Math.sqrt((float) Math.pow(Math.abs(x2 - x1), 2)
				+ (float) Math.pow(Math.abs(y2 - y1), 2));
	}

	int getMoveRowCount(List<Sprit> selectes, int col, int row) {
		// Counts selected cells in column col with a lower row than row.
		int r = 0;

		for (Sprit sprit : selectes) {
			if (col == sprit.getCol() && row > sprit.getRow()) {
				r++;
			}
		}
		return r;
	}

	int getMoveSize(Map<int[], Integer> data, int[] dh) {
		// int[] keys hash by identity, so the map is searched by comparing the first two elements
		// by hand; the last match wins, and 1 is returned when none matches.
		int r = 1;
		Iterator<Map.Entry<int[], Integer>> iterator = data.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<int[], Integer> entry = iterator.next();

			int[] pos = entry.getKey();
			if (dh[0] == pos[0] && dh[1] == pos[1]) {
				r = entry.getValue();
			}
		}

		return r;
	}

	Sprit getPreSprit() {
		// Returns the second-to-last selected cell in DataCompare order, or tmpSprit when at most
		// one cell is selected; calculation compares it with the entered cell to detect a step
		// back.
		ArrayList<Sprit> alist = new ArrayList<Sprit>();
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				if (arrays[i][j].isSelect()) {
					alist.add(arrays[i][j]);
				}
			}
		}

		Collections.sort(alist, new DataCompare());
		if(alist.size() <= 1)
		{
			return tmpSprit;
		}
		return alist.get(alist.size()-2);
	}

	int getRotation(float x1, float y1, float x2, float y2) {
		// Angle in whole degrees between the segment and the vertical, from acos(height / length):
		// width 3, height 3 gives 45, a vertical segment 0, a horizontal one 90. Two equal points
		// give NaN, which Math.round turns into 0.
		float width = Math.abs(x1 - x2);
		float height = Math.abs(y1 - y2);
		double c = Math.sqrt(width * width + height * height);
		double angle_R = Math.acos(height / c);
		double angle = 180.0 * (angle_R / Math.PI);

		return Math.round((float) angle);
	}

	int getSelectCount(){
		// Counts selected cells that are not dead; calculation uses it to decide whether a magic
		// cell ends the chain.
		int selectCount=0;
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				Sprit sprit = arrays[i][j];
				if (sprit.isSelect() && !sprit.isDie()) {
					selectCount++;
				}
			}
		}
		return selectCount;
	}

	/**
	 * 返回当前节点序号
	 */
	@Override
	public int get_tag() {
		// Tags start above 10000 and wrap back to 10000 once Integer.MAX_VALUE is reached, so each
		// temporary child gets a fresh tag for removeByTime.
		ii_tag_last++;
		if (ii_tag_last >= Integer.MAX_VALUE) {
			ii_tag_last = 10000;
		}
		return ii_tag_last;
	}

	public void initBody() {
		
		// In help mode the tutorial pieces are written into g.screen before the cells are built,
		// so the board shows them from the start.
		if(PayModel.getInstance().isHelp())
		{
			for(int i=0;i<maskPoint.length;i++)
			{	
				WYPoint mp = maskPoint[i];
				// g.screen is indexed [row][column], so the point's y selects the row.
				g.screen[(int) mp.y][(int) mp.x] = maskPointPiece[i];
			}
			
			for(int i=0;i<maskPoint1.length;i++)
			{	
				WYPoint mp = maskPoint1[i];
				g.screen[(int) mp.y][(int) mp.x] = maskPointPiece1[i];
			}
		}
		
		
		// Each cell gets a background block at z 2 and a Sprit at z 3 at the centre of its square:
		// column j at x = (j + 0.5)·boxlength, row i at y = board bottom + (i + 0.5)·boxlength.
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				float itemx = 1.0f * j * g.boxlength+ g.boxlength/2;
				float itemy =  rGameRect.minY()+ i * g.boxlength+g.boxlength/2;

				Sprite spr = Sprite.make(PubTexture2D
						.make(PubTextureManager.bg_block));
				spr.autoRelease();
				spr.setPosition(itemx, itemy);
				spr.setContentSize(g.boxlength, g.boxlength);
				spr.setAutoFit(true);

				Sprit sprite = new Sprit(g.screen[i][j], null, g);
				sprite.autoRelease(true);
				
				sprite.setId(i + j);
				sprite.setBackground(0);
				sprite.setRow(i);
				sprite.setCol(j);

				sprite.setPiece(g.screen[i][j]);
				sprite.setBox(g.boxlength);
				sprite.setContentSize(g.boxlength, g.boxlength);
				sprite.setPosition(itemx, itemy);
				sprite.setAutoFit(true);
				//初始不被选中
				sprite.setSelect(false);
		
				addChild(spr, 2);
				addChild(sprite,3);
				
				arrays[i][j] = sprite;
			}
		}
	}

	public void initRect() {
		// The board is square, ws.width on a side, so boxlength = ws.width / colcount fills it
		// exactly. When getWHRatio() is at least 0.72 or at least 0.62, the board bottom, top_Gap
		// and progress-bar height change; every rectangle below derives from rProgress.
		rGameRect = WYRect.make(0f, 76 * fw, ws.width, ws.width);
		rBg = WYRect.make(0f, 0f, ws.width, ws.height);
	   
	    rProgress = WYRect.make((ws.width - 327*fw)*0.5f, ws.height - 160 * fh, 327*fw, 16*fw);
	    rPrompt = WYRect.make(8 * fw, ws.height/2 - 97 * fw / 2, 464 * fw, 97 * fw);

		if(getWHRatio() >= 0.72f)
		{
			top_Gap = 20 * fw;
			rGameRect = WYRect.make(0f, 10 * fw, ws.width, ws.width);
			rProgress = WYRect.make((ws.width - 327*fw)*0.5f, ws.height - 170 * fw, 327*fw, 16*fw);
		}
		else if(getWHRatio() >= 0.62f)
		{
			top_Gap = 24 * fw;
			rGameRect = WYRect.make(0f, 76 * fw - top_Gap, ws.width, ws.width);
			rProgress = WYRect.make((ws.width - 327*fw)*0.5f, ws.height - 170 * fw, 327*fw, 16*fw);
		}

		rEffect = WYRect.make(0, 
				ws.height *0.7f,  ws.width, 126 * fw);
		rEffectStar = WYRect.make(ws.width*0.4f, 
				ws.height *0.3f,  120 * fw, 120 * fw);
		
		rScore_bg = WYRect.make(32 * fw, rProgress.maxY() + fw * 10, 194 * fw, 76 * fw);
		rScore_target_bg = WYRect.make(150 * fw, rProgress.maxY() - fw * 10, 80 * fw, 22 * fw);
		rStep_bg = WYRect.make(180 * fw, rProgress.maxY() + 50 * fw, 150 * fw, 36 * fw);
		rStep = WYRect.make(rStep_bg.minX()+90*fw, rStep_bg.minY()+6*fw, 40 * fw, 20 * fw);

		rLevel_bg = WYRect.make(310 * fw, rStep_bg.maxY() - 40*fw, 130*fw, 35*fw);
		rState = WYRect.make(20 * fw, rScore_bg.maxY() + fw * 10, 50 * fw, 50 * fw);
	}

	public void initView() {
		// HUD is built in a fixed order; createMandatory creates the labels that resetNumberShow
		// later updates, and needs the rectangles from initRect.
		createBg();
		createPrompt();
		createMandatory();
		
		sEffectStar1 = of_create_label_sprite(rEffectStar, PubTexture2D
				.make(PubTextureManager.super_star), 5);
		
		sEffectStar2 = of_create_label_sprite(rEffectStar, PubTexture2D
				.make(PubTextureManager.super_star), 5);
		
		sEffectStar3 = of_create_label_sprite(rEffectStar, PubTexture2D
				.make(PubTextureManager.super_star), 5);
		
		sEffectStar1.setVisible(false);
		sEffectStar2.setVisible(false);
		sEffectStar3.setVisible(false);
		
		// Star gauge starts full at 100; showParticle2 lowers it to 60, 30 and 0 as stars are
		// announced.
		tStarProgress = ProgressTimer.make(PubTexture2D
				.make("label_star2"));
		tStarProgress.autoRelease();

		tStarProgress.setPosition(rStar.midX(), rStar.midY());
		tStarProgress.setContentSize(rStar.size.width, rStar.size.height);
		tStarProgress.setStyle(6);
		tStarProgress.setPercentage(100);
		tStarProgress.setAnchorX(0.5f);
		addChild(tStarProgress, 1);
		
		if(g.isTimeMode)
		{
			int h = 18;
			if(getWHRatio() >= 0.62f)
			{
				h = 8;
			}
			
			// rProgress is lowered by h units only while the bar is built, then restored, so
			// AddSpriteTimer aims at the unshifted rectangle.
			rProgress.origin.y -= h * fw;
			Sprite spr = of_create_label_sprite(rProgress, PubTexture2D
					.make(PubTextureManager.jindu_bg));
			spr.setPosition(rProgress.midX(), rProgress.midY());
			spr.setAnchorX(0.5f);	
			
			
			tProgress = ProgressTimer.make(PubTexture2D
					.make(PubTextureManager.jindu));
			tProgress.autoRelease();

			tProgress.setPosition(rProgress.midX(), rProgress.midY());
			tProgress.setContentSize(rProgress.size.width, rProgress.size.height);
			tProgress.setStyle(3);
			tProgress.setPercentage(100);
			tProgress.setAnchorX(0.5f);
			addChild(tProgress, 1);
			rProgress.origin.y += h * fw;
		}
		else
		{
			// sPrompt and sPrompt_context exist only in step mode; stepStar and showStepsPanel
			// move and retexture them.
			sStep_bg = of_create_label_sprite(rStep_bg, PubTexture2D
					.make(PubTextureManager.steps_bg), -2);
			
			
			aStep = of_create_atlasLabel(
					this,
					rStep,
					String.format("%d", g.targetStep),
					PubTexture2D.make(PubTextureManager.number2),
					getCharMap1());
			
			aStep.setScale(0.8f);
			
		sPrompt = of_create_label_sprite(rPrompt, PubTexture2D.make(PubTextureManager.prompt_bg), 5);
		WYRect rPrompt_context = WYRect.make(53 * fw, 97 * fw / 2 - 39 * fw / 2,
				357 * fw, 39 * fw);
		sPrompt_context = of_create_label_sprite(sPrompt, rPrompt_context,PubTexture2D.make(PubTextureManager.prompt_context));
		
		sPrompt.setVisible(false);
			    
		}
	}
	
	//检查是否满等级
	 public void isMaxGrade()
	    {
	    	// Ends the level early once three stars are reached while steps remain, for example
	    	// targetStep 20 with currentStep 14.
	    	if(g.targetStep-g.currentStep>=0){
		    	if(g.getGrade()>=3){
		    		gameEnd();
		    	}
	    	}
	   }

	public void addLifeTotal(int life){
		// Passes the value to setLifeTotal and refreshes both counters; toReplay passes -1.
		mShared.setLifeTotal(life);
		refreshNumber();
	}

	void magic1(int i, int j) {
		// Uses one magic charge on the cell at row i, column j: every cell sharing its base
		// picture is marked state_die, magic cells included, then scored, emptied and refilled as
		// in clear. Without a charge the cell is deselected and the shop or a toast appears.
		g.animCountScore = 0;
		g.animScore = g.currentScore;
		
		if (mShared.getMagicTotal() > 0) {
			
			PubSoundPool.playAction(PubSoundPool.sound_clear_same);
			
			// setMagicTotal gets -1 only after the check above found a charge.
			mShared.setMagicTotal(-1);
			refreshNumber();
			hideMagicUse();
			
			int clearSelect[][] = new int[g.rowcount][g.colcount];
			int picBaseId = arrays[i][j].getPicBaseId();
			for (int k = 0; k < g.rowcount; k++) {
				for (int l = 0; l < g.colcount; l++) {
					if(arrays[k][l].getPicBaseId() == picBaseId)
					{
						clearSelect[k][l] = state_die;
					}
				}
			}
			
			int clearCount=0;
			
			closeTouch(0);
			Set<Sprit> selectes = new HashSet<Sprit>();
			
			for (int i1 = 0; i1 < g.rowcount; i1++) {
				for (int j1 = 0; j1 < g.colcount; j1++) {
					Sprit sprit = arrays[i1][j1];
					if (clearSelect[i1][j1] == state_die && !selectes.contains(sprit)) {
							selectes.add(sprit);
					}
				}
			}
			
			// The clear size is the number of marked cells; 9 matching cells give 20 points each,
			// banner 2 and playEffect(1, 3).
			clearCount = 0;
			for(int k=0;k<g.rowcount;k++)
			{
				for(int l=0;l<g.colcount;l++)
				{
					if(clearSelect[k][l] == state_die)
					{
						clearCount ++;
					}
				}
			}

			showEffect(clearCount);
		
			Iterator<Sprit> iter = selectes.iterator();
			float cx = rMagic_add.midX();
			float cy = rMagic_add.midY();
			while (iter.hasNext()) {
				Sprit sprit = iter.next();
				showAddScore(sprit, sprit.getDj(), clearCount);
				WYRect re = sprit.getBoundingBoxRelativeToParent();
				
				switch(sprit.getDj().getIndex())
				{
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
					sprit.setPiece(0);
					sprit.setSelect(false);
					AddSpriteXing(re.midX(), re.midY());
					break;
				case 7:
					AddSpriteTimer(re.midX(), re.midY());
					sprit.setPiece(0);
					sprit.setSelect(false);
					AddSpriteXing(re.midX(), re.midY());
					break;
				case 4:
					sprit.setPiece(sprit.getPicBaseId());
					sprit.setSelect(false);
					AddSpriteBingBaoPo(sprit, re.midX(), re.midY());
					break;
				default:
					break;
				}
			}
	
			ts_showScore(0);
			// In step mode a magic use also spends a step and can end the game.
			showMinusStep();
			
			for (int i1 = 0; i1 < g.rowcount; i1++) {
				for (int j1 = 0; j1 < g.colcount; j1++) {
					if (clearSelect[i1][j1] == state_die) {
						g.screen[i1][j1] = 0;
					}
					else if (clearSelect[i1][j1] == state_un_ice) {
						g.screen[i1][j1] = arrays[i1][j1].getPicBaseId();
					}
				}
			}
			
			isMagic_use = false;
			// g.screen holds the zeros before this call, and updateData reads the result 0.5
			// seconds later; it also reopens touch, which down disabled.
			g.calculateClearDown();//算法已做移动
		
			scheduleOnce(new TargetSelector(this, "updateData(float)", new Object[] { 0 }), 0.5f);
			
			if (!g.isTimeMode && g.targetStep - g.currentStep == 5) {
				if(!g.isLevelNext())
				{
					
					scheduleOnce(new TargetSelector(this,
						"showStepsPanel(float)", new Object[] { 0f }), 0.5f);
				}
			}
		} else {
			// No charge: the shop opens when the open-point switch is on; otherwise a toast runs
			// on the UI thread, which also re-enables touch.
			isMagic_use=false;
			arrays[i][j].setSelect(false);
			if (mShared.isOpenPoint(((Activity) context))) {
				showMagicDialog();
			} else {
				g.act.runOnUiThread(new Runnable() {
	
					@Override
					public void run() {
						Toast.makeText(context, "魔法使用完成", Toast.LENGTH_LONG)
								.show();
						disabledTouch = false;
					}
				});
			}
		}
	}

	void pause() {
		// Swaps the button to the play texture, blocks input, shows the pause dialog and freezes
		// the clock; resume undoes all but the dialog, which toResume or s_dialogClose hide.
		sState.setTexture(PubTexture2D
				.make(PubTextureManager.btn_play2));
		
		isPause = true;
		disabledTouch = true;
		showPausePanel();
		
		TimePause();
	}

	public void playDown(float dt) {
		PubSoundPool.playAction(PubSoundPool.sound_movedown);
	}

	public void playEffect(int type, int ss) {
		// type picks the effect sprite: 1–3 combo sprites, 4 the time sprite, 11 the pass sprite,
		// with the pass sound played at once. ss picks how the sprite is animated.
		Director.getInstance().getWindowSize();
		
		Sprite spr = null;
		
		Show show1 = (Show) Show.make().autoRelease();
		Hide h1 = (Hide) Hide.make().autoRelease();

		FiniteTimeAction a0 = null;
		FiniteTimeAction a1;
		switch (type) {
		case 1:
			spr = sEffect1;
			break;
		case 2:
			spr = sEffect2;
			break;
		case 3:
			spr = sEffect3;
			break;
		case 11:
			spr = sEffect_pass;

			PubSoundPool.playAction(PubSoundPool.sound_gamepass);

			break;
		case 4:
			spr = sEffect_time;
			break;
		}

		a1 = (FiniteTimeAction) DelayTime.make(2).autoRelease();

		float px = rEffect.midX();
		float py = rEffect.midY();
		float dx = rEffect.size.height / 2;
		
		switch (ss) {
		case 1:
		case 2:
			//普通效果
			if (spr != null) {
				spr.setAutoFit(true);
				spr.setAlpha(255);
				spr.runAction(a0);
			}
			break;
		case 3:

			ScaleTo scaleTo1 = ScaleTo.make(0.2f, 1.8f, 0.8f);
			ScaleTo scaleTo2 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			IntervalAction scaleTo2Back = (IntervalAction) scaleTo2.reverse();
			ScaleTo scaleTo3 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			ScaleTo scaleTo4 = ScaleTo.make(0.5f, 1.2f, 0.8f);
			FadeOut fadeOut = FadeOut.make(0.7f);

			FiniteTimeAction allActions = (FiniteTimeAction) Sequence.make(show1, scaleTo1,
					scaleTo2, scaleTo2Back, scaleTo3, scaleTo4, fadeOut, h1)
					.autoRelease();

			break;
			
		case 4:

				ScaleTo scaleTo5 = ScaleTo.make(0.2f, 1.8f, 0.8f);
				ScaleTo scaleTo6 = ScaleTo.make(0.2f, 0.8f, 1.2f);
				IntervalAction scaleTo6Back = (IntervalAction) scaleTo6.reverse();
				ScaleTo scaleTo7 = ScaleTo.make(0.2f, 0.8f, 1.2f);
				ScaleTo scaleTo8 = ScaleTo.make(0.5f, 1.2f, 0.8f);
				
				sEffect_pass.setPosition(rEffect.midX(),ws.height/2);
				
				MoveTo moveOut = (MoveTo) MoveTo.make(1,rEffect.midX() , rEffect.midY(), 1.5f * rEffect.midX(), 2.5f * rEffect.midY()).autoRelease();
	

				FiniteTimeAction allActions1 = (FiniteTimeAction) Sequence.make(show1, scaleTo5,
						scaleTo6, scaleTo6Back, scaleTo7, scaleTo8, moveOut, h1)
						.autoRelease();
		
				
				break;	
		}
		}
       
	
	Sprite magic_effect = null;
	/**
	 * Wall-clock start of the level in ms; TimeResume and awardTime push it later to remove paused
	 * and awarded time from the elapsed count.
	 */
	long startTime = 0;
	/**
	 * Wall-clock ms when TimePause last froze the clock.
	 */
	long pauseTime = 0;
	/**
	 * Cell grid indexed [row][column], row 0 at the bottom; the constructor replaces this default
	 * size with g's dimensions.
	 */
	Sprit[][] arrays = new Sprit[8][8];
	float bottom = 55;
	float top_Gap = 0; 
	/**
	 * Elapsed play time in ms, recomputed as now - startTime on every tick.
	 */
	float currTime = 0;// 单位毫秒
	/**
	 * Frame of whichever dialog sWin currently holds; each create method resets it.
	 */
	WYRect rWin;
	WYRect rProgress;
	WYRect rGameRect;
	WYRect rBg;
	WYRect rPrompt;
	WYRect rEffect;
	WYRect rEffectStar;
	WYRect rStar;
	WYRect rStep;
	WYRect rStep_bg;
	WYRect rState;
	WYRect rMusic;
	WYRect rVol;
	WYRect rScore_bg;
	WYRect rScore_target_bg;
	WYRect rStar1;
	WYRect rStar2;
	WYRect rStar3;
	WYRect rMagic_bg;
	WYRect rLife_bg;
	WYRect rMagic_add;
	WYRect rLife_add;
	WYRect rMagic_use;
	WYRect rLevel_bg;
	WYRect rWarning;
	/**
	 * Each is set when its star announcement is scheduled in showAddScore, so it plays once per
	 * game; resetData clears them.
	 */
	boolean star1 = false;
	boolean star2 = false;
	boolean star3 = false;

	/**
	 * Last tag handed out by get_tag.
	 */
	int ii_tag_last = 10000;
	MyShared mShared;
	
	List<String> ptSelect = new ArrayList<String>();
	/**
	 * Sprites removed by printLine at the start of every clear.
	 */
	List<Sprite> spXianArray = new ArrayList<Sprite>();
	PubParticleManager pm;
	int sold;
	/**
	 * Which action warningOk runs: 1 goes home, any other value replays.
	 */
	int action = 0;
	int snew;
	/**
	 * Set once the score first reaches the target in showAddScore; gameEnd and resetData clear it.
	 */
	boolean unlock;
	/**
	 * The marks in clearSelect: state_die empties a cell, state_un_ice keeps it.
	 */
	final int state_die = -2;
	final int state_un_ice = -1;
	/**
	 * Cell where the current drag began.
	 */
	private Sprit startSprit;
	/**
	 * Tail of the chain being dragged; null after an accepted clear until the next touch.
	 */
	private Sprit tmpSprit;
	
	AtlasLabel pass_score;
	AtlasLabel failure_score;
	Context context;
	/**
	 * Read once in the constructor; gates the add-magic and add-life buttons.
	 */
	boolean isSwitch;
	Timer mTimer;

	/**
	 * Empties ptSelect and removes every sprite kept in spXianArray, leaving the list empty.
	 */
	void printLine() {
		ptSelect.clear();
		Iterator<Sprite> iter = spXianArray.iterator();
		while (iter.hasNext()) {
			Sprite sprite = iter.next();
			removeChild(sprite, true);
		}
		spXianArray.clear();
	}
	
	public void ready(float dt) {
		// Ready banner with a goal message: the step message by default, the time message when
		// g.times is zero or less. It pops in, waits 3 seconds, slides off to the left, then
		// enables touch.
		final Sprite spr = Sprite.make(PubTexture2D
				.make(PubTextureManager.ready));
		spr.autoRelease();
		spr.setPosition(ws.width*0.5f, ws.height*0.5f);
		WYRect rText = WYRect.make(0.2f * spr.getWidth(), 0.3f * spr.getHeight(), 100 * fw, 30 * fw);
		
		String timeText = g.act.getString(R.string.str_msg_ready_1,g.times, g.getTargetScore());
		String text = g.act.getString(R.string.str_msg_ready_2,g.targetStep, g.getTargetScore());
		if(g.times <= 0)
		{
			text = timeText;
		}
		of_create_label(spr, rText, text);
		addChild(spr, 5);

		ScaleTo scaleTo1 = (ScaleTo)ScaleTo.make(0.2f, 0.3f, 1.0f, 3.0f, 1.0f).autoRelease();
		scaleTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onStart(int actionTag) {
				
			}
			
			@Override
			public void onStop(int actionTag) {
			}
			
			@Override
			public void onUpdate(int actionTag, float dt) {
				
			}
		});
		DelayTime dely = (DelayTime)DelayTime.make(3.0f).autoRelease();
		MoveTo mvto2 =  (MoveTo)MoveTo.make(0.5f, ws.width*0.5f, ws.height*0.5f, -ws.height*0.5f, ws.height*0.5f).autoRelease();
		Sequence seque = (Sequence)Sequence.make(scaleTo1, dely, mvto2).autoRelease();
		seque.setCallback(new Action.Callback() {
			
			@Override
			public void onStart(int aActionTag) {
				
			}
			
			@Override
			public void onStop(int aActionTag) {
				setTouchEnabled(true);
			}
			
			@Override
			public void onUpdate(int aActionTag, float dt) {
				
			}
		});
		
		spr.runAction(seque);
	}
	
	public void readyGo(float dt) {
		// Two-stage countdown: "ready" scales up over 0.7 seconds and is removed, then "go" scales
		// up over 0.5 seconds. When that ends the clock starts in time mode, music starts and
		// touch is enabled; each stop callback removes its own sprite through
		// Action.from(actionTag).getTarget().
		final Sprite spr = Sprite.make(PubTexture2D
				.make(PubTextureManager.ready));
		spr.autoRelease();
		spr.setPosition(ws.width*0.5f, ws.height*0.5f);
		addChild(spr, 5);

		spr.setScale(0.0f);
		ScaleTo scaleTo1 = (ScaleTo)ScaleTo.make(0.7f, 0.0f, 1.0f).autoRelease();
		scaleTo1.setCallback(new Action.Callback() {
			
			@Override
			public void onStart(int actionTag) {
				
			}
			
			@Override
			public void onStop(int actionTag) { 
				removeChild(Action.from(actionTag).getTarget(), true);
				
				final Sprite spr = Sprite.make(PubTexture2D
						.make(PubTextureManager.go));
				spr.autoRelease();
				spr.setPosition(ws.width*0.5f, ws.height*0.5f);
				addChild(spr, 5);
				
				spr.setScale(0.0f);
				ScaleTo scaleTo1 = (ScaleTo)ScaleTo.make(0.5f, 0.0f, 1.0f).autoRelease();
				scaleTo1.setCallback(new Action.Callback() {
					
					@Override
					public void onStart(int actionTag) {
						
					}
					
					@Override
					public void onStop(int actionTag) { 
						removeChild(Action.from(actionTag).getTarget(), true);
						
						if(g.isTimeMode)
						{
							startTime(true);
						}
						
						PubSoundPool.play(g.act, R.raw.home);
						setTouchEnabled(true);
					}
					
					@Override
					public void onUpdate(int actionTag, float dt) {
						
					}
				});
				
				spr.runAction(scaleTo1);
			}
			
			@Override
			public void onUpdate(int actionTag, float dt) {
				
			}
		});
		
		spr.runAction(scaleTo1);
		
		PubSoundPool.playAction(PubSoundPool.sound_ready);
	}

     
	 public void refreshNumber() {
        // Reloads both counters from the stored magic and life totals.
        aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
        aLife_number.setText(String.format("%d", mShared.getLifeTotal()));

	   }

	@Override
	public void removeByTime(float dt, int tag) {
		scheduleOnce(new TargetSelector(this, "ts_removeChildByTag(float,int)",
				new Object[] { 0, tag }), dt);
	}


	/**
	 * g.initData refills g.screen before the Sprits reload from it. Star and unlock flags and
	 * progress are reset so a replay passes and shows stars again.
	 */
	void resetData() { 
		gameOver = false;
		currTime = 0;
		g.currentScore = 0;
		g.currentStep = 0;
		tStarProgress.setPercentage(100);
		star1 = false;
		star2 = false;
		star3 = false;
		unlock = false;
		// initData must run before the loop below, which reloads each cell from g.screen; rows,
		// columns, pieces and selection are reset, but positions are not.
		g.initData();
		if (g.isTimeMode) {
			tProgress.setPercentage(100);
		}
		currentScoreLablel.setText(String.format("%d", 0));
		resetNumberShow();

		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.colcount; j++) {
				arrays[i][j].setRow(i);
				arrays[i][j].setCol(j);
				arrays[i][j].setPiece(g.screen[i][j]);
				arrays[i][j].setSelect(false);
			}
		}
	}
	
	/** 重载显示数字 */
	public void resetNumberShow() {
		// Refreshes the target and stage labels; the score label is driven separately by
		// resetScore.
		targetScoreLablel.setText(String.format("%d", g.targetScore));
		stageLabel.setText(String.format("%d", g.stage));
		if (!g.isTimeMode) {
		  
			// The step label hops 10·fw once over 0.2 seconds and shows the remaining count,
			// targetStep - currentStep, when the hop ends; 30 and 12 show 18.
			JumpBy jb = (JumpBy)JumpBy.make(0.2f, 0, 0, 10*fw, 1).autoRelease();
		    
		    aStep.runAction(jb);
			
			jb.setCallback(new Action.Callback() {
				
				@Override
				public void onStart(int actionTag) {
					
				}
				
				@Override
				public void onStop(int actionTag) {
					aStep.setText(String.format("%d",g.targetStep - g.currentStep));	
				}
				
				@Override
				public void onUpdate(int actionTag, float dt) {
					
				}
			});
		}

	}

	public void resetScore(float dt, int dScore) {
		// One step of the score count-up: adds dScore to animScore and shows the result.
		g.animScore += dScore;
		currentScoreLablel.setText(String.format("%d", g.animScore));
	}

	/**
	 * 继续
	 */
	void resume() {
		// Undoes pause: restores the pause texture, re-enables touch and unfreezes the clock; the
		// pause dialog is hidden by the callers.
		sState.setTexture(PubTexture2D
				.make(PubTextureManager.btn_pause));
		isPause = false;
		
		disabledTouch = false;
		
		TimeResume();
	}
	
	public void saveData() {
		
		int currGrade = mShared.getLevelStar(g.stage);
		int newGrade = g.getGrade(); 
		int totalSize_one = 30;
		int totalSize_two = totalSize_one + 40;
		
		if (newGrade > currGrade) {
			mShared.setLevelStar(g.stage, newGrade);
			mShared.setStarTotal(newGrade - currGrade);
			
			if(g.stage <= totalSize_one)
			{
				mShared.setMode_One_Star(newGrade - currGrade);
			}
			else if(g.stage > totalSize_one && g.stage <= totalSize_two)
			{
				mShared.setMode_Two_Star(newGrade - currGrade);
			}
			else
			{
				mShared.setMode_There_Star(newGrade - currGrade);
			}
		}
		
		if(g.stage == totalSize_one && !mShared.getMode_Two())
		{
			mShared.setMode_Two();
		}
		else if(g.stage == totalSize_two && !mShared.getMode_There())
		{
			mShared.setMode_There();
		}
	}
	   
	   public void show(float dt)
	   {
		   // Bursts on every cell of the middle row, rowcount / 2, which is row 4 of 8.
		   for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) 
				{
					WYRect w = arrays[i][j].getBoundingBoxRelativeToParent();
					
					if(i==g.rowcount/2)
					{
						AddSpriteXing(w.midX(),w.midY());
					}
				}
		   }
	   }

		public void showLifeDialog()
		{
			// Life shop with pay code 7. Touch is disabled and the clock frozen while it is open;
			// resume records whether touch was on before, so closing re-enables it only in that
			// case. Success passes 5 to setLifeTotal, and the clock resumes after any payment
			// outcome or a close.
			LifePayLayer layer = new LifePayLayer();
			boolean resume = !disabledTouch;
			
			layer.addActionListener(new IActionListener() 
			{
				@Override
				public void onEvent(String codeEvent) 
				{
					if (codeEvent.equals("ok"))
					{
						//确定
						PayForGame.getInstance();
						
						Pay.pay(g.act, 7, new IPayCallBack() {
							
							@Override
							public void onPayFinished(int payCode, boolean isSuccess,
									String message) {
								if (isSuccess) {
									
									mShared.setLifeTotal(5);
									showToast(g.act, R.string.str_buy_life_yes, 5);
									refreshNumber();
								}
								TimeResume();
							}
						});
					}
					else if (codeEvent.equals("close"))
					{
						TimeResume();
					}
				}
				
				@Override
				public void onDialogClose(Node node) {
					removeChild(node, true);
					if(resume)
					{
						disabledTouch = false;
					}
				}
			});
			
			addChild(layer, 100);
			disabledTouch = true;
			TimePause();
		}
		
		public void showMagicDialog()
		{
			// Magic shop with the same flow as showLifeDialog, using pay code 6 and passing 5 to
			// setMagicTotal on success.
			MagicPayLayer layer = new MagicPayLayer();
			boolean resume = !disabledTouch;
			
			layer.addActionListener(new IActionListener() 
			{
				@Override
				public void onEvent(String codeEvent) 
				{
					if (codeEvent.equals("ok"))
					{
						//确定
						PayForGame.getInstance();
						
						Pay.pay(g.act, 6, new IPayCallBack() {
							
							@Override
							public void onPayFinished(int payCode, boolean isSuccess,
									String message) {
								if (isSuccess) {
									mShared.setMagicTotal(5);
									showToast(g.act,R.string.str_buy_magic_yes,5);
									refreshNumber();
								}
								TimeResume();
							}
						});
					}
					else if (codeEvent.equals("close"))
					{
						TimeResume();
					}
				}
				
				@Override
				public void onDialogClose(Node node) {
					removeChild(node, true);
					if(resume)
					{
						disabledTouch = false;
					}
				}
			});
			
			addChild(layer, 100);
			disabledTouch = true;
			TimePause();
		}
		
		private void hideMagicHelp()
		{
			// Leaves tutorial step 2: removes the overlay and finger, advances maskcount and shows
			// step 3.
			removeChild(spr_back_mask_3, true);
			hideFinger();
			maskcount ++;
			showMagicHelpUse();
		}
		
		
		private void createMagic_use_effect(){
			// Creates the pulsing ring over the magic-use button and starts its loop with
			// effect_time at 2.0.
			float fscale = fw;
			effect_time = 2.0f;//定时器
			WYRect rMagic_effect = WYRect.make(rMagic_use.midX()- 24*fscale, rMagic_use.midY() - 24*fscale , 49*fscale, 47*fscale);
			magic_use_effect = of_create_label_sprite(rMagic_effect, PubTexture2D.make(PubTextureManager.magic_use_effect), 10);
			showMagic_use_effect(0f,0.5f);
			ScaleBy.make(1, 2f);  
		}
		
		public void showMagic_use_effect(float dt,float big)
		{
			// Pulses 1 → 1.1 → 1, each half taking effect_time / 4, and reschedules itself after
			// effect_time² / 2: at 2.0 that is 0.5 seconds a half every 2 seconds, at 1.0 in magic
			// mode 0.25 seconds every 0.5 seconds. big and bigger alternate between 0.5 and 2.0 on
			// each call.
			if(magic_use_effect != null){
		
				float bigger=0.5f;
				if(big==0.5f){
					bigger=2.0f;
				}else {
					bigger=0.5f;
				}
				ScaleTo scaleUp  = (ScaleTo) ScaleTo.make(effect_time/4, 1, 1.1f).autoRelease();
				ScaleTo scaleDown  = (ScaleTo) ScaleTo.make(effect_time/4, 1.1f, 1).autoRelease();
				magic_use_effect.runAction((Sequence) Sequence.make(scaleUp,scaleDown).autoRelease());
				scheduleOnce(new TargetSelector(this, "showMagic_use_effect(float,float)",
						new Object[] { dt,bigger }),  effect_time*effect_time/2);
			}
		}
        
		ParticleSystem pmagicUse;
		public void showMagicUse()
		{
			// Magic mode on: a spinning frame and a particle over the button, and effect_time
			// drops to 1.0 so the ring pulses faster.
			WYRect rMagic_effect = WYRect.make(rMagic_use.midX()-75*fw, rMagic_use.midY() - 71*fw , 149*fw, 143*fw);
			magic_effect = of_create_label_sprite(rMagic_effect, PubTexture2D.make(PubTextureManager.magic_effect), 10);
			showMagic_effect(0f,0f);
			pmagicUse= pm.particleLoad(rMagic_use.midX(), rMagic_use.midY(), Assets.getRaw("magic"));
			effect_time = 1.0f;
		}
		
		public void hideMagicUse()
		{
			// Removes whichever magic-mode effects exist and restores the 2-second pulse; fields
			// already null are skipped.
			if(pmagicUse != null){
				removeChild(pmagicUse, true);
				pmagicUse=null;
			}
			if(magic_effect != null){
				removeChild(magic_effect, true);
				magic_effect=null;
			}
			effect_time = 2.0f;
		}
		
		public void showMagic_effect(float dt,float big)
		{
			
			// Spins the frame a full turn per second and restarts from the stop callback; once
			// hideMagicUse sets magic_effect to null, the next call stops the loop.
			if(magic_effect != null){
				
				RotateTo spin  = (RotateTo) RotateTo.make(1, 0, 360).autoRelease();
				spin.setCallback(new Action.Callback() {
					
					@Override
					public void onStart(int actionTag) {
						
					}
					
					@Override
					public void onStop(int actionTag) {
						showMagic_effect(0,0);
					}
					
					@Override
					public void onUpdate(int actionTag, float dt) {
						
					}
				});
				magic_effect.runAction(spin);
				
			}
		}

		public void showOptResult() {

			// Lights the pass dialog's stars at 0.5, 1.5 and 2 seconds for each grade reached,
			// then reports the grade through g.passStage.
			if(g.getGrade() >= 1)
			{
				scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)",new Object[] { 0, rStar1.midX(), rStar1.midY(), 1 }), 0.5f);
			}
			if(g.getGrade() >= 2)
			{
				scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)",new Object[] { 0, rStar2.midX(), rStar2.midY(), 2 }), 1.5f);
			}
			if(g.getGrade() >= 3)
			{
				scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)",new Object[] { 0, rStar3.midX(), rStar3.midY(), 3 }), 2f);
			}
			
			g.passStage(g.getGrade());
		}
		
		public void showOptResult2(float dt, int star) {
			// In-game star announcement: sEffectStarN grows, flies to the star gauge rStar, hides,
			// then runs the move and scale in reverse while hidden; the move's stop schedules
			// showParticle2, which lowers the gauge. Star 3 also turns 180 degrees before flying.
			Show show = (Show)Show.make().autoRelease();
			Hide hide = (Hide)Hide.make().autoRelease();
			
			if(star == 1)
			{
				MoveTo mvto3 = (MoveTo)MoveTo.make(1.0f, rEffectStar.midX(), rEffectStar.midY(), rStar.midX(), rStar.midY()).autoRelease();
				mvto3.setCallback(new Action.Callback() {
					
					@Override
					public void onStart(int actionTag) {
						
					}
					
					@Override
					public void onStop(int actionTag) {
						scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)",new Object[] { 0, rStar.midX(), rStar.midY(), 1}), 0.1f);
					}
					
					@Override
					public void onUpdate(int actionTag, float dt) {
						
					}
				});
				ScaleTo scaleTo3 = (ScaleTo) ScaleTo.make(3, 1.0f, 3.0f).autoRelease();
				Sequence seque3 = (Sequence) Sequence.make(show, scaleTo3, mvto3, hide, (MoveTo)mvto3.reverse().autoRelease(), (ScaleTo)scaleTo3.reverse().autoRelease(), hide).autoRelease();
				sEffectStar1.runAction((EaseExponentialOut) EaseExponentialOut.make(seque3).autoRelease());
			}
			
			 
			if(star == 2)
			{
				MoveTo mvto2 = (MoveTo)MoveTo.make(1f, rEffectStar.midX(), rEffectStar.midY(), rStar.midX(), rStar.midY()).autoRelease();
				mvto2.setCallback(new Action.Callback() {
					
					@Override
					public void onStart(int actionTag) {
						
					}
					
					@Override
					public void onStop(int actionTag) {
						scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)",new Object[] { 0, rStar.midX(), rStar.midY(), 2}), 0.3f);
					}
					
					@Override
					public void onUpdate(int actionTag, float dt) {
						
					}
				});
				ScaleTo scaleTo2 = (ScaleTo) ScaleTo.make(2.5f, 1.0f, 3.0f).autoRelease();
				Sequence seque2 = (Sequence) Sequence.make(show, scaleTo2, mvto2, hide, (MoveTo)mvto2.reverse().autoRelease(), (ScaleTo)scaleTo2.reverse().autoRelease(), hide).autoRelease();
				sEffectStar2.runAction((EaseExponentialOut) EaseExponentialOut.make(seque2).autoRelease());
			}
			
			if(star == 3)
			{
				MoveTo mvto1 = (MoveTo)MoveTo.make(0.5f, rEffectStar.midX(), rEffectStar.midY(), rStar.midX(), rStar.midY()).autoRelease();
				mvto1.setCallback(new Action.Callback() {
					
					@Override
					public void onStart(int actionTag) {
						
					}
					
					@Override
					public void onStop(int actionTag) {
						scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)",new Object[] { 0, rStar.midX(), rStar.midY(), 3}), 0.5f);
					}
					
					@Override
					public void onUpdate(int actionTag, float dt) {
						
					}
				});
				
				ScaleTo scaleTo1 = (ScaleTo) ScaleTo.make(1.8f, 1.0f, 3.0f).autoRelease();
				RotateBy rb = (RotateBy)RotateBy.make(3, 180).autoRelease();
				Sequence seque1 = (Sequence) Sequence.make(show, scaleTo1, rb, mvto1, hide, (MoveTo)mvto1.reverse().autoRelease(), (ScaleTo)scaleTo1.reverse().autoRelease(), hide).autoRelease();
				sEffectStar3.runAction((EaseExponentialOut) EaseExponentialOut.make(seque1).autoRelease());
			}
		}
		
		public void showParticle(float dt, float x, float y, int index)
		{
			// Burst added to sWin, so x and y are dialog coordinates; index 1–3 turns that star
			// white.
			sWin.addChild(of_get_particle_explorsion(1, WYPoint.make(x, y)));
			if(index == 1)
			{
				sStar1.setColor(WYColor3B.make(255, 255, 255));
			}
			else if (index == 2)
			{
				sStar2.setColor(WYColor3B.make(255, 255, 255));
			}
			else if (index == 3)
			{
				sStar3.setColor(WYColor3B.make(255, 255, 255));
			}
		}
		
		public void showParticle2(float dt, float x, float y, int index)
		{
			// Burst on the layer, and the star gauge lowered to 60 after star 1, 30 after star 2
			// and 0 after star 3.
			addChild(of_get_particle_explorsion(1, WYPoint.make(x, y)),5);
			if(index == 1)
			{
				tStarProgress.setPercentage(60);
			}
			else if (index == 2)
			{
				tStarProgress.setPercentage(30);
			}
			else if (index == 3)
			{
				tStarProgress.setPercentage(0);
			}
		}
		
		void showPausePanel() {
			// Replaces any current dialog with the pause dialog and drops it in from one screen
			// height above.
			if (sWin != null) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
				sWin = null;
				
			}
			
			createPause();
			sWin.setPosition(rWin.midX(), rWin.maxY()+ws.height);

			pauseAnimforRectStar(fw*28.0f,  rWin.size.height-fw*45.0f);
			
			MoveTo mvto2 =  (MoveTo)MoveTo.make(1f,
					rWin.midX(),  rWin.maxY()+ws.height,
					rWin.midX(),  rWin.midY())
			.autoRelease();
			
			sWin.runAction((EaseElasticOut) EaseElasticOut.make(mvto2).autoRelease());
		}
		
		public void showStepsPanel(float dt) {
			// Swaps in the five-steps text and replays the slide-in prompt through stepStar.
			sPrompt_context.setTexture(PubTexture2D.make(PubTextureManager.steps_fiv));
			stepStar(0f);
		}
		
		
		
		public void showWarningDialog(float dt,int type) {
			// Stores the type for warningOk (1 home, otherwise replay), picks the message, hides
			// the current dialog and drops the warning in from one screen height above its place.
			action = type;
			if(type == 1) 
			{ 
				acontext.setText(g.act.getString(R.string.str_game_ongoing));
			}
			else
			{
				acontext.setText(g.act.getString(R.string.str_game_refresh));
			}
			
			sWin.setVisible(false); 
			
			
			float x =sWarning.getPositionX(); 
			float y= sWarning.getPositionY(); 
			sWarning.setPosition(x, ws.height+y);
			sWarning.setVisible(true);   

			MoveTo mvto1 =  (MoveTo)MoveTo.make(1.0f, x, ws.height+y, x, y).autoRelease();
			sWarning.runAction((EaseElasticOut) EaseElasticOut.make(mvto1).autoRelease());
			
		}

		public void startTime(boolean bTime) {
			// Time mode only: resets startTime to now so elapsed time restarts at 0, unfreezes the
			// clock and schedules the 0.1-second tick.
			if (g.isTimeMode && bTime) {
				MyLog.d("", ">>>>>>>>>>>>>>>>>>time  starttime");
				isTimePause = false;
				Date dt = new Date();
				startTime = dt.getTime();
				
				Scheduler.getInstance().schedule(mTimer);
			}
		}

		public void stepStar(float dt) {
			
			// In help mode it only enables touch. Otherwise the prompt slides in from the left
			// edge over 0.5 seconds, stays 1.5 seconds and hides, and touch is enabled when that
			// sequence ends.
			if(PayModel.getInstance().isHelp())
			{
				setTouchEnabled(true);
				return;
			}
			
			Show showAction = (Show) Show.make().autoRelease();
			sPrompt.setPosition(-rPrompt.size.width, rPrompt.midY());

			MoveTo slideIn = (MoveTo) MoveTo.make(0.5f,
					-rPrompt.size.width,
					rPrompt.midY(), rPrompt.midX(),
					rPrompt.midY()).autoRelease();
			
			DelayTime dtime = (DelayTime)DelayTime.make(1.5f).autoRelease();
			Hide hd=(Hide) Hide.make().autoRelease();
			Sequence seque = (Sequence) Sequence.make(slideIn, dtime,hd)
					.autoRelease();
			
			sPrompt.runAction(showAction);
			sPrompt.runAction(seque);
			
			seque.setCallback(new Action.Callback() {
				
				@Override
				public void onStart(int actionTag) {
					
				}
				
				@Override
				public void onStop(int actionTag) {
					setTouchEnabled(true);
				}
				
				@Override
				public void onUpdate(int actionTag, float dt) {
					
				}
			});
		}

		public void toHome(float dt, int type) {
			// Leaves for the stage screen unless a purchase layer is open.
			if(!isShowPay)
			{
				exit();
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
			}
		}

		public void toNext(float dt) {
			// Sets g.isNext before exit leaves the view; ignored while a purchase layer is open.
			if(!isShowPay)
			{
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
				g.isNext = true;
				exit();
			}
		}

		public void toReplay(float dt, int type) {
			// Restart costs one life and is ignored in the 2 seconds after gameEnd or while a
			// purchase layer is open. With lives left, one is spent, state is reset, the clock
			// restarts from zero and the dialog is removed; with none, a toast runs on the UI
			// thread and the life shop opens.
			if (canRePlay && !isShowPay) {
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
				
				if (mShared.getLifeTotal() > 0) {
					resume();
					addLifeTotal(-1);
					disabledTouch = false;
					if(type==1)
					{
						resume();
					}
					resetData();
					cancelTime(true);
					startTime(true);
					
					sTranslucent.setVisible(false);
					removeChild(sWin, true);
					
				} else {
					
					g.act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast(g.act, R.string.str_no_life);
						}
					});
					
					showLifeDialog();
				}
			}
		}

		public void toResume(float dt) {
				// Hides rather than removes the pause dialog; showPausePanel or gameEnd remove it
				// the next time.
				sTranslucent.setVisible(false);
				sWin.setVisible(false);
				
				disabledTouch = false;
				resume();
				
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
			
		}

		public void toShare(float dt) {
			PubSoundPool.playAction(PubSoundPool.sound_button_click);
		}

		@Override
		public void ts_removeChildByTag(float dt, int tag) {
			removeChild(tag, true);
		}

		public void ts_showScore(float dt) {
			
			// Counts the score label up in 10 steps over 0.9 seconds, each adding g.animCountScore
			// / 10 with integer division computed now, when the steps are scheduled; 140 adds 14
			// at 0, 0.1 … 0.9 seconds.
			int max = 10;
			for(int k=0;k<max;k++)
			{
				scheduleOnce(new TargetSelector(this, "resetScore(float,int)",
						new Object[] { 0.0f , g.animCountScore / max}), 1.0f * k / max);
			}
		}
		
		public void ts_showScoreAdded(float dt) {
			// Refreshes the target, stage and step labels one second after a clear.
			resetNumberShow();
		}

		public void updateData(float dt) {
			
			// Runs 0.5 seconds after a clear, once g.calculateClearDown has rebuilt g.screen and
			// g.downs. Each g.downs entry is {fromRow, fromCol, toRow, toCol}; the two maps key it
			// by the target cell, one giving the source cell and one the rows fallen.
			HashMap<String,int[]> fromCells = new HashMap<String,int[]>();
			HashMap<String,Integer> fallRows = new HashMap<String,Integer>();
			for (int[] moveXy : g.downs) {
				
				int moveY = moveXy[0] - moveXy[2];
				
				String key =moveXy[2]+"_"+moveXy[3];
				int[] value ={moveXy[0],moveXy[1]};
				fromCells.put(key,value);//原来从哪里下来
				fallRows.put(moveXy[2]+"_"+moveXy[3],moveY);//移动多少格   key_x,y value
			}
			
			// Every cell reloads its piece from g.screen; a cell that received a fallen piece
			// animates over 0.25 seconds from the source cell's position to its own. {5, 2, 3, 2}
			// falls 2 rows: cell (3, 2) moves from where (5, 2) sits.
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					arrays[i][j].setPiece(g.screen[i][j]);
					arrays[i][j].setSelect(false);
					arrays[i][j].resetIndex();

					String key = i+"_"+j;
					if(fallRows.containsKey(key))
					{
						int dis =  fallRows.get(key);
						
						int[] beforePos = fromCells.get(key);
                        
						float fromx = arrays[i][j].getPositionX();
						float fromy = arrays[i][j].getPositionY()+dis*g.boxlength;
						WYPoint fPoint = arrays[beforePos[0]][beforePos[1]].getAbsolutePosition();
						WYPoint tPoint = arrays[i][j].getAbsolutePosition();
						
						arrays[i][j].setPosition(fromx, fromy);

						MoveTo mvto  = (MoveTo)MoveTo.make(0.25f,
								fPoint.x, fPoint.y,
								tPoint.x, tPoint.y)
						.autoRelease();
						arrays[i][j].runAction(mvto);
					}
				}
			}

			// added fills the cells still empty, and touch reopens 0.3 seconds later.
			added();
			
			GameManager.selectCount=0;
			scheduleOnce(new TargetSelector(this, "openTouch(float)",
					new Object[] { 0 }), 0.3f);
		}
		
		public void updateData1(float dt) {
			// Same refresh driven directly by g.downs, with 0.3-second moves, and touch back after
			// 0.4 seconds.
			for (int i = 0; i < g.rowcount; i++) {
				for (int j = 0; j < g.colcount; j++) {
					arrays[i][j].setPiece(g.screen[i][j]);
					arrays[i][j].setSelect(false);
					arrays[i][j].resetIndex();
				}
			}

			for(int k=0;k<g.downs.size();k++)
			{
				int xys[] = g.downs.get(k);
				WYPoint fPoint = arrays[xys[0]][xys[1]].getAbsolutePosition();
				WYPoint tPoint = arrays[xys[2]][xys[3]].getAbsolutePosition();
				float tox = tPoint.x;
				float toy = tPoint.y;
				
				MoveTo mvto = (MoveTo)MoveTo.make(0.3f,
						fPoint.x, fPoint.y,
						tox, toy)
				.autoRelease();
				arrays[xys[2]][xys[3]].setPosition(tox, toy);
				arrays[xys[2]][xys[3]].runAction(mvto);
			}

			added();
			
			GameManager.selectCount=0;
			scheduleOnce(new TargetSelector(this, "openTouch(float)",
					new Object[] { 0 }), 0.4f);
		}
		
		private void TimeResume()
		{
			// Adds the paused span to startTime so elapsed time skips it; paused at 10,000 ms and
			// resumed at 13,000 ms moves startTime 3,000 ms later. Does nothing unless the clock
			// is frozen.
			if(isTimePause)
			{
				isTimePause = false;
				Date dt = new Date();
				startTime += (dt.getTime() - pauseTime);
			}
		}
		
		private void TimePause()
		{
			// Records when the clock froze; a second call while already frozen keeps the first
			// time.
			if(!isTimePause)
			{
				isTimePause = true;
				Date dt = new Date();
				pauseTime = dt.getTime();
			}
		}
		
		
		public void updateTime(float dt) {
			// Tick every 0.1 seconds in time mode. Elapsed ms is now - startTime, and the bar
			// shows 100 - elapsed / (times · 10) percent: times 60 and 30,000 ms elapsed give 50.
			// The tension sound plays on each tick in the last 5 seconds, and the level ends when
			// elapsed reaches times · 1000; gameEnd freezes the clock, so later ticks return
			// early.
			if (g.isTimeMode) {
				if (isTimePause) {
					return;
				}
				
				currTime = currTime + 100;
				Date dt1 = new Date();
				currTime = dt1.getTime() - startTime;
				Log.d("aa", "currTime : " + currTime + "\n");
				
				if (currTime < g.times * 1000) {
					float tpercentage = currTime/(g.times * 10);
					tProgress.setPercentage(100-tpercentage);

					if(currTime  >= (g.times-5) * 1000)
					{
						PubSoundPool.playAction(PubSoundPool.sound_time_tension);
					}
				} else {
					
					gameEnd();
				}
			}
		}
		
		public void warningCancel(float dt)
		{
			// Hides the warning and shows the dialog it covered.
			sWarning.setVisible(false);
			sWin.setVisible(true);
		}
		
		public void warningOk(float dt)
		{
			// Shows the covered dialog again and runs the stored action; toReplay gets type 3.
			sWin.setVisible(true);
			if(action==1){
				toHome(0f,3);
			}else{
				toReplay(0f, 3);
			}
			
			sWarning.setVisible(false);
		}
		
		@Override
		public boolean wyKeyDown(KeyEvent keyEvent) {
			// Back pauses the game only when nothing else holds input: not during a purchase or
			// the tutorial, not while touch is disabled or the game already paused. The event
			// always reaches the superclass.
			switch (keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				
				if(isShowPay || isMask)
				{
					break;
				}
				
				if (!disabledTouch && !isPause) {
					pause();
				}
				break;
			default:
				break;
			}

			return super.wyKeyDown(keyEvent);
		}
		
		public void maskTouchesBegan(WYPoint p)
		{
			// Only touches isInMaskPoint accepts pass. Step 2 advances the tutorial and forwards
			// the touch to buttonclick; step 3 ends the tutorial and forwards it to down, where
			// magic mode turns it into magic1; step 1 starts a chain.
			if(isInMaskPoint(p))
			{
				if(maskcount == 2)
				{
					hideMagicHelp();
					buttonclick(p);
				}
				else if(maskcount == 3)
				{
					hideMagicHelpUse();
					down(p);
				}

				else
				{
					down(p);
				}
			}
		}
		
		public void maskTouchesEnded(WYPoint p)
		{
			// Every tutorial release tries a clear; clear itself rejects chains under 6 cells
			// while isMask is true.
			clear();
		}
		
		public void maskTouchesMoved(WYPoint p)
		{
			// Drags count only over accepted cells, so the chain cannot leave the highlighted
			// path.
			if(isInMaskPoint(p))
			{
				move(p);
			}
		}
		

		@Override
		public boolean wyTouchesBegan(MotionEvent event) {
			
			// Touches are converted to GL coordinates with the origin at the bottom left before
			// any hit test. While a purchase layer is open the touch goes straight to the
			// superclass. buttonclick runs even when touch is disabled, since some buttons check
			// on their own.
			if(isShowPay){
				return super.wyTouchesBegan(event);
			}
			
			if (event != null) {
				WYPoint pt = Director.getInstance().convertToGL(event.getX(),
						event.getY());

				if(isMask)
				{
					maskTouchesBegan(pt);
				}
				else
				{
					buttonclick(pt);
					if (!disabledTouch) {
						down(pt);
					}
				}
				
			}
			return super.wyTouchesBegan(event);
		}

		@Override
		public boolean wyTouchesEnded(MotionEvent event) {
			// Release: clear only when board input is enabled.
			if (!disabledTouch && event != null) {
				
				if(isMask)
				{
					maskTouchesEnded(Director.getInstance().convertToGL(event.getX(),
							event.getY()));
				}
				else
				{
					clear();
				}
				
			} 
			return super.wyTouchesEnded(event);
		}

		@Override
		public boolean wyTouchesMoved(MotionEvent event) {
			Director director = Director.getInstance();
			if (!disabledTouch && event != null && director != null) {
				if(isMask)
				{
					maskTouchesMoved(Director.getInstance().convertToGL(event.getX(),
							event.getY()));
				}
				else
				{
					move(Director.getInstance().convertToGL(event.getX(),
							event.getY()));
				}
			} 
			return super.wyTouchesMoved(event);
		}
		
		private void showLineMaskbg()
		{
			// Tutorial step 1: a semi-transparent overlay (alpha 200) with the hint text, and a
			// finger looping over the maskPoint cells.
			isMask = true;
			float fscale = fw;
			float dy = rGameRect.minY() - 75*fw;
			// Overlay 480·fw wide and 480·fw·960/540 high, starting 75 units below the board
			// bottom.
			WYRect rect_back_mask_3 = WYRect.make(0, dy, 480*fw/540*540, 480*fw/540*960);
			spr_back_mask_3 = of_create_label_sprite(rect_back_mask_3, PubTexture2D.make(PubTextureManager.back_mask_3), 10);
			spr_back_mask_3.setAlpha(200);
			WYRect rect_txt_remind_life = WYRect.make(40*fscale, 100*fscale, 430*fscale, 30*fscale);
			
			Label txt_remind_life = of_create_label(spr_back_mask_3, rect_txt_remind_life, 13*fscale, Director.getInstance().getContext().getString(R.string.str_msg_help_remind));
			txt_remind_life.setFontSize(30*fw);
			txt_remind_life.setColor(WYColor3B.make(255, 0, 0));
			
			showFinger(maskPoint);
		}
		
		private void hideLineMaskbg()
		{
			// Called from clear once a tutorial chain of 6 or more cells is accepted; advances to
			// step 2.
			removeChild(spr_back_mask_3, true);
			hideFinger();
			maskcount++;
			showMagicHelp();
		}
		
		private void showMagicHelp()
		{
			// Step 2: overlay from the top of the screen and a finger over the magic counter. The
			// counter's position is converted into cell units so showFinger's cell formula lands
			// near it.
			isMask = true;
			float fscale = fw;
			float dy = ws.height - 480*fw/540*960;
			WYRect rect_back_mask_2 = WYRect.make(0, dy, 480*fw/540*540, 480*fw/540*960);
			spr_back_mask_3 = of_create_label_sprite(rect_back_mask_2, PubTexture2D.make(PubTextureManager.back_mask_1), 10);
			spr_back_mask_3.setAlpha(200);
			WYRect rect_txt_remind_life = WYRect.make(40*fscale, 600*fscale, 430*fscale, 30*fscale);
			
			Label txt_remind_life = of_create_label(spr_back_mask_3, rect_txt_remind_life, 13*fscale, Director.getInstance().getContext().getString(R.string.str_msg_help_remind_magic));
			txt_remind_life.setFontSize(30*fw);
			txt_remind_life.setColor(WYColor3B.make(255, 0, 0));
			
			float x = (rMagic_bg.midX()-60*fw)/g.boxlength;
			float y = (rMagic_bg.midY()-rGameRect.minY()-25*fw)/g.boxlength;
			
			showFinger(new WYPoint[]{
					WYPoint.make(x-0.3f, y-0.3f),
					WYPoint.make(x, y)
			});
		}
		
		private void hideMagicHelpUse()
		{
			// Ends the tutorial: maskcount passes 3, isMask goes false so touches take the normal
			// path, and PayManager is notified.
			removeChild(spr_back_mask_3, true);
			hideFinger();
			maskcount++;
			isMask = false;
			
			PayManager.getInstance().onHideLineMaskbg();
		}
		private void showMagicHelpUse()
		{
			// Step 3: overlay and a finger moving between a point just below-left of cell (3, 4)
			// and the cell itself, the only cell isInMaskPoint accepts in this step.
			isMask = true;
			float fscale = fw;
			float dy = rGameRect.minY() - 75*fw;
			WYRect rect_back_mask_2 = WYRect.make(0, dy, 480*fw/540*540, 480*fw/540*960);
			
			spr_back_mask_3 = of_create_label_sprite(rect_back_mask_2, PubTexture2D.make(PubTextureManager.back_mask_2), 10);
			spr_back_mask_3.setAlpha(200);
			WYRect rect_txt_remind_life = WYRect.make(40*fscale, 200*fscale, 430*fscale, 30*fscale);
			
			Label txt_remind_life = of_create_label(spr_back_mask_3, rect_txt_remind_life, 13*fscale, Director.getInstance().getContext().getString(R.string.str_msg_help_remind_magic_use));
			txt_remind_life.setFontSize(30f*fw);
			txt_remind_life.setColor(WYColor3B.make(255, 0, 0));
			
			float x = 3;
			float y = 4;
			showFinger(new WYPoint[]{
					WYPoint.make(x-0.3f, y-0.3f),
					WYPoint.make(x, y)
			});
		}
		
		private Sprite finger;
		
		private void hideFinger()
		{  
			// Removing the finger and nulling the field also ends the showFinger loop.
			removeChild(finger, true);
			finger = null;
		}

		private void showFinger(WYPoint [] maskPoints)
		{  
			// Creates the finger at z 20 and starts its loop at the first point.
			finger = Sprite.make(PubTexture2D.make(PubTextureManager.finger));
			finger.autoRelease();
			addChild(finger, 20);
			
			ArrayList<WYPoint> items = new ArrayList<WYPoint>();
			
			for (WYPoint p : maskPoints) {
				items.add(p);
			}
			
			showFinger(items,0);
		}
		
		private void showFinger(final ArrayList<WYPoint> items,int index)
		{
			// Moves the finger from point index to the next over 0.5 seconds and recurses from the
			// move's stop callback. When the next point wraps to 0 it calls itself with index + 1,
			// which wraps to 0, so the finger jumps back to the start. A null finger ends the
			// loop. Positions are cell centres shifted 65·fw left and down.
			if(finger == null || items.isEmpty())
			{
				return;
			}
			
			if(index >= items.size())
			{
				index = 0;
			}
			
			final int currentIndex = index;
			WYPoint p = items.get(index);
			
			float fromx = p.x*g.boxlength+g.boxlength/2-65*fw;
			float fromy = rGameRect.minY()+p.y*g.boxlength+g.boxlength/2-65*fw;
			
			index ++;
			
			if(index >= items.size())
			{
				index = 0;
			}
			
			p = items.get(index);
			
			if(index == 0)
			{
				showFinger(items, currentIndex+1);
			}
			else
			{
				float tox = p.x*g.boxlength+g.boxlength/2-65*fw;
				float toy = rGameRect.minY()+p.y*g.boxlength+g.boxlength/2-65*fw;
				
				MoveTo moveto =  (MoveTo)MoveTo.make(0.5f,fromx, fromy,tox, toy).autoRelease();
				finger.runAction(moveto);
				
				moveto.setCallback(new Action.Callback() {
					
					@Override
					public void onStart(int actionTag) {
						
					}
					
					@Override
					public void onStop(int actionTag) {
						showFinger(items, currentIndex+1);
					}
					
					@Override
					public void onUpdate(int actionTag, float dt) {
						
					}
				});
			}
		}
}
