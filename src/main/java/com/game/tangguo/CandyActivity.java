/*
 * Hosts the game: it loads the WiEngine native libraries, shows a full-screen GL surface and ties
 * the Android lifecycle to the engine Director. onCreate builds the view and the GameManager and
 * registers this activity as a Director listener. The first onSurfaceChanged that matches the
 * requested orientation starts the Loading scene through toLayer, and openGameMain later swaps in
 * GameMain. Pause and resume reach the Director, the sound pool and an optional ActivityState
 * monitor.
 */
package com.game.tangguo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.game.tangguo.pay.Pay;
import com.game.tangguo.pay.PayForGame;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import java.io.IOException;

public class CandyActivity extends Activity implements Director.IDirectorLifecycleListener {
    protected WYGLSurfaceView mGLView;
    /**
     * Set once the first scene has started, so later surface changes such as a rotation or a
     * resume never call toLayer again.
     */
    private boolean mStarted;
    private Handler myHandler;
    /**
     * Optional monitor installed by setStateMonitor; it stays null until then, which is why
     * onPause and onResume check it.
     */
    ActivityState state;

    static {
        System.loadLibrary("wiengine");
        System.loadLibrary("wiengine_binding");
    }
    private GameManager gameManager = null;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Pay.in(this);
        super.onCreate(savedInstanceState);
        try {
			// If Assets.init throws, everything after it in this try is skipped and the activity
			// finishes.
			Assets.init(this);
			// Android accepts window features only before content is set, so this must stay ahead
			// of setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mGLView = new WYGLSurfaceView(this);

			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.addView(mGLView);
			
			setContentView(relativeLayout);

			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// This registration is what makes the engine call onSurfaceChanged, which starts the
			// first scene with gameManager.
			Director.getInstance().addLifecycleListener(this);
			Director.getInstance().setDisplayFPS(false);
			PayForGame.getInstance().init(this);
			gameManager = new GameManager(this);
			
			myHandler = new Handler() {
                @Override
                public void handleMessage(Message  msg) {
                    super.handleMessage(msg);
                }
            };
		} catch (IOException e) {
			e.printStackTrace();
			// On failure gameManager stays null and the activity closes instead of starting a
			// scene without initialized assets.
			finish();
		}
        
        
    }

    @Override
    public void onDestroy() {
    	MyLog.d("", "++++++++++++onDestroy 1\n");
        super.onDestroy();
        MyLog.d("", "++++++++++++onDestroy 2\n");
        // Engine resources are released in this order: pooled textures, then the texture manager's
        // cache, then the Director itself.
        PubTexture2D.unMakeAll();
        TextureManager.getInstance().removeAllTextures();
        MyLog.d("", "++++++++++++onDestroy 5\n");
        Director.getInstance().end();
        MyLog.d("", "++++++++++++onDestroy 6\n");
        
    }

    @Override
    public void onPause() {
        super.onPause();
        Director.getInstance().pause();
        PubSoundPool.stop();
        if(state != null) {
        	state.act_pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Director.getInstance().resume();
        // A non-zero curr_play_id marks a sound that onPause stopped, so it is replayed here; zero
        // means there is nothing to replay.
        if(PubSoundPool.curr_play_id != 0) {
        	PubSoundPool.play(this, PubSoundPool.curr_play_id);
        }
        if(state != null) {
        	state.act_resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
    public void onDirectorPaused() {
    }

    @Override
    public void onDirectorResumed() {
    }

    @Override
    public void onDirectorScreenCaptured(String s) {
    }

    @Override
    public void onDirectorEnded() {
    }

    @Override
    public void onSurfaceChanged(int w, int h) {

        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request counts as landscape; any other
        // requested value is treated as portrait and needs h >= w. Example: with landscape
        // requested, a first callback of 480x800 is skipped and a later 800x480 starts the scene;
        // a square surface passes either test.
        boolean landscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        MyLog.d("xltest", "onSurfaceChanged,w="+w+",h="+h+(!mStarted && ((landscape && w >= h) || (!landscape && h >= w))));
        // start only once the surface matches the requested orientation
        if (!mStarted && ((landscape && w >= h) || (!landscape && h >= w))) {
            mStarted = true;
            toLayer(0, 0);
        }
        MyLog.d("", "onSurfaceChanged currentThread : " + Thread.currentThread().getId() + "\n");
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    /**
     * Builds a fresh auto-released scene holding a GameMain for the shared gameManager and
     * replaces the running scene with it; dt is not read.
     */
    public void openGameMain(float dt) {  
        Scene scene = Scene.make();
        scene.autoRelease(true);
        scene.addChild(new GameMain(gameManager));
        Director.getInstance().replaceScene(scene);
        Thread.currentThread().getId();
        MyLog.d("", "openGameMain currentThread : " + Thread.currentThread().getId() + "\n");
    }
    
    public void setStateMonitor(ActivityState value) {
    	state = value;
    }

	/**
	 * Starts the engine with a Loading scene through runWithScene, since this is the first scene;
	 * neither argument is read.
	 */
	public void toLayer(float dt, int p) {
		Scene scene = Scene.make();
		scene.autoRelease(true);
		Loading loading = new Loading(gameManager);
		scene.addChild(loading);
		Director.getInstance().runWithScene(scene);
	}
    
}
