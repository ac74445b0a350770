/*
 * Builds and runs the home screen: background, title, start, share and settings sprites placed
 * from rectangles that initRect computes, so initRect must run before initView. The constructor
 * also starts the home music, the intro animations and pay setup, may schedule a login-offer
 * popup, starts automatic life refill, and finally stores itself in mthis. Touches reach
 * buttonClick, which serves either the settings dialog or the main buttons depending on isDialog.
 * Main-button actions run through scheduleOnce 0.15 s later, while the press scale is still
 * playing. isShowPay blocks touch handling and the back-key exit while the login popup is open.
 */
package com.game.tangguo;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.tangguo.manager.AutoAddLife;
import com.game.tangguo.manager.PayManager;
import com.game.tangguo.model.PayModel;
import com.game.tangguo.pay.IPayCallBack;
import com.game.tangguo.pay.Pay;
import com.game.tangguo.pay.PayForGame;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

public class GameMain extends PubLayer {
	Sprite sTitle;
	Sprite splay;
	Sprite sHelp, sWin, sMusic, sVol, sShare, sSetting;
	Animation animsStar;
	/**
	 * Assigned as the constructor's last step, so it only ever refers to a fully built instance.
	 */
	static GameMain mthis;// 当前实例的静态引用

	CandyActivity act;
	/**
	 * rWin, rMusic and rVol stay unset until createSetting runs; rMusic and rVol are relative to
	 * the dialog's own origin, not the screen.
	 */
	WYRect rMain, rTitle, rPlay, rInfo, rWin, rMusic, rVol, rSetting, rAction;
	Label txt_remind;
	MyShared mShared;

	public GameMain(GameManager pgm) {
		super(pgm);
		act = pgm.act;
		mShared = MyShared.getShared(Director.getInstance().getContext());
		// The rectangles must exist before initView creates sprites from them and before
		// ElementEffect animates toward them.
		initRect();
		initView();
		this.setTouchEnabled(true);
		this.setKeyEnabled(true);
		
		PubSoundPool.play(act, R.raw.home);
		this.ElementEffect(0.0f);

		PayManager.getInstance().onInit();
		
		//判断登录弹窗
		if (PayModel.getInstance().isbShowLogin())
		{
			// args supplies the float that to_showLoginPay receives; the selector string names
			// that method with its parameter type.
			Object[] args = new Object[] {
					Float.valueOf(0.0f)
			};
			this.scheduleOnce(new TargetSelector(this, "to_showLoginPay(float)", args), 0.15f);
		}
		
		//开启自动加血
		AutoAddLife.getInstance().Init();
		
		MyLog.d("", "GameMain currentThread : "+Thread.currentThread().getId()+"\n");
		
		mthis = this;
	}
	
	/**
	 * True from showLoginPay until the popup's onDialogClose; while set, touches and the back key
	 * are not handled here, though they are still passed to super.
	 */
	boolean isShowPay = false;

	public void to_showLoginPay(final float p_time)
	{
		showLoginPay();
	}
		
	private void showLoginPay() {

		LoginPayLayer lay = new LoginPayLayer();
		lay.addActionListener(new IActionListener() {
			
			@Override
			public void onEvent(String p_code)
			{
				// Only the "ok" code starts a purchase; any other code leaves the popup to its own
				// handling.
				if(p_code.equals("ok"))
				{
					PayForGame.getInstance();
					Pay.pay(act, 1 ,new IPayCallBack() {
						
						@Override
						public void onPayFinished(int p_action, boolean p_userful,String p_state ) {
							// Items are granted only on a successful result, and the toast is
							// given the same 5 and 5 that are set.
							if (p_userful) {
								mShared.setMagicTotal(5);
								mShared.setLifeTotal(5);
								showToast(act, R.string.str_buy_life_magic_yes, 5, 5);
								PayManager.getInstance().onPayLogin();
							}
						}
					});
				}
			}
			
			@Override
			public void onDialogClose(Node p_node)
			{
				// Closing both removes the popup and clears isShowPay, so touches and the back key
				// work again.
				removeChild(p_node, true);
				isShowPay = false;
			}
		});
		
		// Set before the popup is added, so the touch that follows cannot also press a main button
		// underneath.
		isShowPay = true;
		addChild(lay, 100);
	}

	public void ElementEffect(float dt) {

		// 星空粒子 特效
		of_play_particle_starlight(2);


		FadeTo f1_Fade = (FadeTo) FadeTo.make(1.0f, 180, 250 ).autoRelease();
		FadeTo f2_Fade = (FadeTo) f1_Fade.reverse().autoRelease() ;
		RepeatForever repeatForever = (RepeatForever) RepeatForever.make((Sequence) Sequence.make(f1_Fade, new FiniteTimeAction[]{f2_Fade}).autoRelease()).autoRelease();

		// Starts at the negated center y, below the screen bottom, and slides to the rectangle's
		// center in 1 s; the elastic ease adds the overshoot.
		MoveTo titleMove = (MoveTo) MoveTo.make(1.0f, rTitle.midX(), -rTitle.midY(), rTitle.midX(), rTitle.midY()).autoRelease();
		IntervalAction titleAction = (EaseElasticOut) EaseElasticOut.make(titleMove).autoRelease();
		sTitle.runAction( titleAction);

		IntervalAction playAction = (EaseElasticOut) EaseElasticOut.make((MoveTo) MoveTo.make(1.0f, rPlay.midX(), -rPlay.midY(), rPlay.midX(), rPlay.midY()).autoRelease()).autoRelease();
		splay.runAction( playAction);

		// onStop fires once the slide ends, so the looping jump begins only after the title has
		// landed; the start button gets no loop.
		titleMove.setCallback(new Action.Callback() {

			@Override
			public void onStart(int type) {
			}

			@Override
			public void onStop(int type) {
				// 标题循环跳跃：时长1.5秒，高度20 * fw，每轮跳1次
				JumpBy jumpby = (JumpBy) JumpBy.make(1.5f, 0, 0, 20 * fw, 1).autoRelease();
				RepeatForever jumpForever = (RepeatForever) RepeatForever.make(jumpby).autoRelease();

				sTitle.runAction(jumpForever );
				// 播放 启动动画
				playAnimforRectStar(rAction.midX(), rAction.midY());
			}

			@Override
			public void onUpdate(int type, float dt) {
			}

		});


	}




	void buttonClick( WYPoint loc ){

		if( isDialog ){
			// Turns the GL touch point into dialog-local coordinates. With fw = 1 on a 480x800
			// screen, rWin's origin is (25, 225), so a touch at (240, 400) becomes (215, 175),
			// which is inside rMusic.
			loc = WYPoint.make( loc.x - rWin.minX(), loc.y - rWin.minY());
			if ( rVol.containsPoint(loc) ) {
				buttonDownImitate( sVol);

				// The stored flag defaults to true, is inverted, saved, copied into PubSoundPool,
				// and then picks the matching texture.
				boolean ispressed = !PrefUtil.getBoolPref("sound", true);
				PrefUtil.setBoolPref("sound", ispressed);
				PubSoundPool._sound = ispressed;

				if (PubSoundPool._sound)
					sVol.setTexture( PubTexture2D.make(PubTextureManager.button_vol));
				else
					sVol.setTexture( PubTexture2D.make(PubTextureManager.button_vol_close));

			}else
				if ( rMusic.containsPoint(loc) ) {

				buttonDownImitate( sMusic );

				boolean ispressed = !PrefUtil.getBoolPref("music", true);
				PrefUtil.setBoolPref("music", ispressed);
				PubSoundPool._music = ispressed;

				// Turning music back on restarts the home track; turning it off stops playback.
				if (PubSoundPool._music) {
					sMusic.setTexture(PubTexture2D.make(PubTextureManager.button_music));
					PubSoundPool.play(act, R.raw.home);
				} else {
					sMusic.setTexture( PubTexture2D.make(PubTextureManager.button_music_close) );
					PubSoundPool.stop();
				}
			}
		}
		else{
			if(rPlay.containsPoint(loc)){
				buttonDownImitate( splay );
				PubSoundPool.playAction(PubSoundPool.sound_button_click);
				// toLayer(float, int) receives 0 and PubLoadLayer.main_to_stage.
				Object[] args = new Object[] {
						Float.valueOf(0.0f)
						,Integer.valueOf(PubLoadLayer.main_to_stage)
				};
				this.scheduleOnce(new TargetSelector(this, "toLayer(float, int)", args), 0.15f);
			}else{
				if(rSetting.containsPoint(loc)){
					buttonDownImitate( sSetting );
					PubSoundPool.playAction(PubSoundPool.sound_button_click);
					Object[] args = new Object[] {
							Float.valueOf(0.0f)
					};
					this.scheduleOnce(new TargetSelector(this, "createSetting(float)", args), 0.15f);
				}else
				if(rInfo.containsPoint(loc) ){
					buttonDownImitate( sShare );
					PubSoundPool.playAction(PubSoundPool.sound_button_click);
					Object[] args = new Object[] {
							Float.valueOf(0.0f)
					};
					this.scheduleOnce( new TargetSelector(this, "toShare(float)", args), 0.15f);
				}
			}
		}

		}



	public void buttonDownImitate( Sprite sp ){
		// Grows by 1.2 over 0.1 s and then plays the reverse, so the sprite returns to its size
		// after 0.2 s.
		IntervalAction scale = (IntervalAction) ScaleBy.make(0.1f, 1.2f).autoRelease();
		IntervalAction seq = (IntervalAction) Sequence.make(scale, new FiniteTimeAction[]{(IntervalAction) scale.reverse().autoRelease()}).autoRelease();
		sp.runAction( seq );
	}

	/**
	 * True from createSetting until dialogClose; it stops a second dialog from being built and
	 * switches buttonClick to the dialog controls.
	 */
	boolean isDialog;
	public void createSetting( float  dt ){
		if( !isDialog ){
			isDialog = true;
			// Centers a 430x350 box scaled by fw; with fw = 1 on 480x800 the origin is (25, 225).
			rWin = WYRect.make( 0.5f * (ws.width - 430 * fw),
					0.5f * (ws.height - 350 * fw), 430 * fw, 350 * fw);
			// This local value shadows the rTitle field, so the main title's rectangle is left
			// unchanged.
			WYRect rTitle = WYRect.make(30 * fw, rWin.size.height - 110 * fw, 348 * fw, 45 * fw);

			rMusic = WYRect.make(210 * fw, 170 * fw, 50 * fw, 50 * fw);
			rVol = WYRect.make(210 * fw, 90 * fw, 50 * fw, 50 * fw);

			WYRect tMusic = WYRect.make(70 * fw, rMusic.midY() - 25 * fw/2.0f, 100 * fw, 25 * fw);
			WYRect tVol = WYRect.make(70 * fw, rVol.midY() - 25 * fw/2.0f, 100 * fw, 25 * fw);

			// Places the close button in the dialog's top-right 50x50 corner.
			WYRect rClose = WYRect.make( rWin.size.width - 50 * fw, rWin.size.height - 50 * fw, 50 * fw, 50 * fw);


			// z-order 6 keeps the dialog above the main screen sprites, which use -2, -1 and the
			// default.
			sWin = of_create_label_sprite(rWin, PubTexture2D.make(PubTextureManager.dialog_bg), 6);

			of_create_label_sprite(sWin, rTitle, PubTexture2D.make(PubTextureManager.setting_title));

			of_create_label_sprite(sWin, tMusic, PubTexture2D.make(PubTextureManager.music_word));
			of_create_label_sprite(sWin, tVol, PubTexture2D.make(PubTextureManager.sound_word));


			Texture2D tmp = null;
			if (PubSoundPool._music)
				tmp = PubTexture2D.make(PubTextureManager.button_music);
			else
				tmp = PubTexture2D.make(PubTextureManager.button_music_close);
			sMusic = of_create_label_sprite(sWin, rMusic, tmp);

			if (PubSoundPool._sound)
				tmp = PubTexture2D.make(PubTextureManager.button_vol);
			else
				tmp = PubTexture2D.make(PubTextureManager.button_vol_close);
			sVol = of_create_label_sprite(sWin, rVol, tmp);


			tmp = PubTexture2D.make(PubTextureManager.dialog_close);
			// The close button runs dialogClose, the only place that clears isDialog.
			of_create_button(sWin, rClose, tmp, new TargetSelector(this, "dialogClose(float)", new Object[]{0.0f} ));
		}
	}

	public void dialogClose(float  dt ){
		isDialog = false;
		// sMusic and sVol keep pointing at the removed sprites, but buttonClick only touches them
		// while isDialog is true.
		removeChild(sWin, true);
	}


	/**
	 * Returns, in whole degrees from 0 to 90, the angle between the vertical and the line through
	 * the two points. For (0,0) and (1,1), acos(1/√2) gives 45. Identical points give 0/0 = NaN,
	 * which Math.round turns into 0.
	 */
	int getRotation(float x, float y, float r, float s) {
		float cx = Math.abs(x - r);
		float cy = Math.abs(y - s);
		double z = Math.sqrt(cx * cx + cy * cy);
		return Math.round((float) (Math.acos(cy / z) / Math.PI * 180));
	}

	public void initRect() {
		float fy = 0.0f;
		// When getWHRatio exceeds 0.6, the title is raised by 60 * fw.
		if (getWHRatio() > 0.6) {
			fy = 60 * fw;
		}
		rMain = WYRect.make(0, 0, ws.width, ws.height);

		rTitle = WYRect.make(0.5f * (ws.width - 470 * fw),
				ws.height - 430 * fw + fy, 480 * fw, 390 * fw);
		rPlay = WYRect.make(122 * fw, 283 * fw, 260 * fw, 147 * fw);
		rInfo = WYRect.make(-335 * fw, 144 * fh, 130 * fw, 60 * fw);
		rSetting = WYRect.make(370 * fw, 142 * fh, 50 * fw, 50 * fw);

		// Its center is where playAnimforRectStar is called once the title slide ends.
		rAction = WYRect.make(330 * fw, ws.height - 236 * fw, 100 * fw, 100 * fw);

	}

	public void initView() {
		// z-order -2 keeps the background behind the title, which uses -1.
		of_create_label_sprite(rMain, PubTexture2D.make(PubTextureManager.main_bg), -2 );

		sTitle = of_create_label_sprite(rTitle, PubTexture2D.make(PubTextureManager.main_title), -1);
		splay = of_create_label_sprite(rPlay, PubTexture2D.make(PubTextureManager.main_start));

		sShare = of_create_label_sprite(rInfo, PubTexture2D.make(PubTextureManager.main_modifiers));

		sSetting = of_create_label_sprite(rSetting, PubTexture2D.make(PubTextureManager.main_setting));
		
		

		// 添加滚动消息
		WYRect rect_remind = WYRect.make(100 * fw, 800 * fw, 400 * fw, 50 * fw);
		txt_remind = of_create_label(this, rect_remind, 13 * fw, Director.getInstance().getContext().getString( R.string.str_msg_main_phone_number) , 100);
		// Drawn at font size 12 * fw and then scaled by 2, so its text appears at twice that size.
		txt_remind.setFontSize(12 * fw);
		txt_remind.setScale(2.0f);
		txt_remind.setColor(WYColor3B.make(252, 224, 1));

		runActionTxt();

	}

	public void runActionTxt(){
		MoveTo moveAction = (MoveTo) MoveTo.make(5, 100, ws.height - fw*20, 880 * fw , ws.height - fw*20 ).autoRelease();
		txt_remind.runAction( moveAction);
		// 滚动结束后重新开始
		moveAction.setCallback(new Action.Callback() {
			
			@Override
			public void onStart(int p_type)
			{
				
			}
			
			@Override
			public void onStop(int p_type)
			{
				// Each pass builds a new MoveTo whose start point snaps the label back to x = 100,
				// giving an endless marquee.
				runActionTxt();
				
			}
			
			@Override
			public void onUpdate(int p_type, float p_time)
			{
				
			}
		});
	}


	public void playAnimforRectStar(float x, float y) {
	}

	public void tsGameView(float dt) {
	}

	public void toMode(float dt) {

		Scene s = Scene.make();
		s.addChild(new GameStage(g));
		s.autoRelease(true);
		Director.getInstance().runWithScene(CrossFadeTransition.make(1.0f, s));
	}

	public void toShare(float fDelt) {
	}

	@Override
	public boolean wyKeyDown(final KeyEvent event) {

		// The first Back press only shows a toast and records the time; exitTime starts at 0, so
		// that press never exits. A second press within 2000 ms stops automatic life refill and
		// finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !isShowPay) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast(g.act, R.string.msg_message_exit1);
				exitTime = System.currentTimeMillis();
			} else {
				AutoAddLife.getInstance().UnInit();
				g.act.finish();
			}
		}

		return super.wyKeyDown(event);
	}

	private long exitTime = 0;

	@Override
	public boolean wyTouchesBegan(final MotionEvent event) {

		if (!isShowPay) {

			if (event != null) {
				// Android reports touches from the top-left corner, while the rectangles use GL
				// coordinates from the bottom-left, so the point is converted first.
				buttonClick(Director.getInstance().convertToGL(event.getX(),
						event.getY()));
			}
		}
		return super.wyTouchesBegan(event);
	}
}
