/*
 * Shows a loading screen whose progress bar advances on a timer while resources load on a separate
 * thread, then asks the activity to open the next scene. The constructor draws the background,
 * title and bar layers, a ProgressTimer at 0 percent, and an animated sprite that walks along the
 * bar. When the enter transition finishes, stardLoad schedules UpProgress every 0.01 s and starts
 * the loading thread; the texture manager's monitor sets isLoaded. UpProgress opens the next scene
 * only when the bar has reached 100 and isLoaded is set, so the screen lasts at least 125 ticks.
 */
package com.game.tangguo;

import android.content.Context;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

/**
 * 游戏loading 界面
 *
 */
public class Loading extends PubLayer implements INodeVirtualMethods {

	WYRect rProgress;
	WYRect rAction;
	ProgressTimer tProgress;
	/**
	 * Bar percentage, 0 to 100, raised by 0.8 on each tick.
	 */
	float progre = 0;
	CandyActivity act;
	boolean isLoaded;
	Sprite aSprite;
	Animation animsLoad ;
	/**
	 * Kept so UpProgress can unschedule its own timer.
	 */
	TargetSelector tsProgress;
	public Loading(GameManager pgm) {
		super(pgm);
		act = pgm.act;
		//覆盖虚方法
		setJavaVirtualMethods(this);
		setKeyEnabled(true);

		// Registers the anims frame sheet before loadAnimforRectStar builds its animation from
		// those frames.
		ZwoptexManager.addZwoptex("anims", Assets.getRaw("anims"), false,PubTexture2D.make("anims"));

		of_create_label_sprite(WYRect.make(0, 0, ws.width, ws.height),PubTexture2D.make("gamestage_bg"));

		//bar位置偏移量
		float offsetBar = 0;
		//当屏幕分辨率的宽高比 大于这个比值时
		if(getWHRatio() > 0.6)
		{
			offsetBar = 60*fw;
		}
		//进度条
		rProgress = WYRect.make((ws.width-312*fw)*0.5f, 200*fw, 312*fw, 32*fw);
		WYRect rLoad = WYRect.make((ws.width-225*fw)*0.5f, 400*fw+offsetBar, 225*fw, 139*fw);
		rAction = WYRect.make(198*fw,225*fw, 68*fw, 78*fw);
		//loading 图片
		of_create_label_sprite(rLoad, PubTexture2D.make("loading_title"));

		Sprite sprite1 = of_create_label_sprite(WYRect.make((ws.width-333*fw)*0.5f, 200*fw, 333*fw, 68*fw), PubTexture2D.make("loading_bar_bg"));
		// With anchor x at 0.5 the backdrop is centred on the screen and on the bar's vertical
		// middle.
		sprite1.setPosition(ws.width/2, rProgress.midY());
		sprite1.setAnchorX(0.5f);
		Sprite sprite2 = of_create_label_sprite(rProgress, PubTexture2D.make("loading_bar2"));
		sprite2.setPosition(ws.width/2, rProgress.midY());
		sprite2.setAnchorX(0.5f);
		//进度条
		tProgress = ProgressTimer.make(PubTexture2D.make("loading_bar"));
		tProgress.setPosition(ws.width/2, rProgress.midY());
		tProgress.setContentSize(rProgress.size.width, rProgress.size.height);
		tProgress.setStyle(3);
		tProgress.setPercentage(0);
		tProgress.setAnchorX(0.5f);
		addChild(tProgress,1);
		autoRelease(true);
		loadAnimforRectStar(rAction.midX(),rAction.midY());
	}
	 private void loadAnimforRectStar(float posx, float posy) 
	    {

	      
	    	aSprite = Sprite.make(PubTexture2D.make("pic_none"));
	    	aSprite.setContentSize(68*fw, 78*fw);
	    	aSprite.setPosition(posx, posy);
	       	aSprite.autoRelease();
	    	aSprite.setAutoFit(true);		
	        addChild(aSprite,20);
	        // The 8-frame, 0.1 s animation is built once and reused.
	        if(animsLoad == null)
	        	animsLoad = getAnimforFrame(8,"xiaoqiang%d.png",0.1f);
	       
	        RepeatForever repeatForever = RepeatForever.make((Animate)Animate.make(animsLoad).autoRelease());
	        aSprite.runAction(repeatForever);
	    }
	public void UpProgress(float dt)
	{
		progre +=0.8;
		if(progre>100)
		{
			progre = 100;
		}
		 tProgress.setPercentage(progre);
		// The sprite follows the bar's leading edge: at progre 50 it sits at rProgress.minX() plus
		// half the bar width.
		aSprite.setPosition(rProgress.minX()+rProgress.size.width/100*progre, rAction.midY());
		// If loading ends first, the bar still runs to 100. If the bar gets there first, it stays
		// at 100 on each tick until isLoaded becomes true.
		if(isLoaded && progre>=100)
		{
			// The bar stops here, so the next scene is opened once.
			unschedule(tsProgress);
			TargetSelector ts  = new TargetSelector(act, "openGameMain(float)", new Object[] {0});
			 //调用act 打开下一场景
			scheduleOnce(ts);
		}
	}

	@Override
	public void jDraw() {
	}

	@Override
	public void jOnEnter() {
		
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		//活动画面显示后，开始加载资源
		stardLoad();
	}

	@Override
	public void jOnExit() {


	}
	/**
	 * 开始加载资源 资源加载完毕后 act 继续执行 并打开下一场景
	 */
	public void stardLoad() {
		tsProgress = new TargetSelector(this, "UpProgress(float)", new Object[] {0f});
	    // UpProgress is called every 0.01 s until the next scene is opened.
	    schedule(tsProgress, 0.01f);

		// Any finish callback marks loading done, whatever its index. The monitor is set before
		// the thread starts, so it is in place when loading runs.
		PubTextureManager.get().setMonitor(new ILoadMonitor() {

			@Override
			public void start(int all) {
			}

			@Override
			public void finish(int index) {

				isLoaded =true;
			}
		});
	        // Loading runs off the scheduler so the bar keeps moving; sounds, saved data and then
	        // textures are loaded in this order.
	        Director.getInstance().runThread(new Runnable() {

						@Override
						public void run() {
							Context ctx = Director.getInstance().getContext();
							PubSoundPool.preLoad(ctx);
							MyShared.getShared(ctx).Load(ctx);
							PubTextureManager.get().preLoad();
							PubTextureManager.get().loadMain();
						}
					});

	   
	}

}
