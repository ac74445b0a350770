/*
 * Transition screen that shows a "loading" label and switches to the destination screen once the
 * texture manager reports finish with value 1. The destination is chosen by the same PubLoadLayer
 * codes that PubLayer.toLayer uses.
 */
package com.game.tangguo;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYRect;

public class PubLoadLayer extends PubLayer{
	
	/**
	 * Transition codes checked by both the finish callback and PubLayer.toLayer.
	 */
	public static final int loading_to_main=0,
					  main_to_stage=1,stage_to_game=2,
					  game_to_stage=3,
					  stage_to_main=4,help_to_game=8,help_to_main=6;
	
	Label label;
	int mtype;
	GameManager mgm;

	public PubLoadLayer(GameManager gm)
	{
		super(gm);
	}
	
	/**
	 * type selects the destination screen when loading finishes; the one-argument constructor only
	 * builds the base layer.
	 */
	public PubLoadLayer(GameManager gm,int type) {
		super(gm);
		mtype=type;
		mgm=gm;
		

		label=of_create_label(this,WYRect.make((ws.width- 100*fw)*0.5f,  ws.height*0.5f, 100*fw, 20*fw),"加载中...");
		
		setKeyEnabled(true);
			
		PubTextureManager.get().setMonitor(
			new ILoadMonitor() {
			
				@Override
				public void start(int t) {
					MyLog.d("", ">>>>>>>>>>>>>start "+" type:"+mtype+"  t:"+t);
				}
			
				@Override
				public void finish(int t) {
					MyLog.d("", ">>>>>>>>>>>>>finish "+" type:"+mtype+"  t:"+t);
					// Only the finish signal with value 1 triggers the scene switch; other values
					// are just logged.
					if(t == 1)
					{
						Scene scene = (Scene) Scene.make().autoRelease(true);
						if(mtype==loading_to_main)
							scene.addChild(new GameMain(mgm));
						else if(mtype==main_to_stage)
							scene.addChild(new GameStage(mgm));
						else if(mtype==stage_to_game)
							scene.addChild(new GameView(mgm));
						else if(mtype==help_to_game)
							scene.addChild(new GameView(mgm));
						else if(mtype==game_to_stage)
							scene.addChild(new GameStage(mgm));
						else if(mtype==stage_to_main)
							scene.addChild(new GameMain(mgm));
						else if(mtype==help_to_main)
							scene.addChild(new GameMain(mgm));
						Director.getInstance().replaceScene(scene);
					}
				}
			
			
			});
		// Signals finish(1) through the texture manager's lm field right after the monitor is
		// registered, so the switch can happen while this constructor is still running.
		PubTextureManager.get().lm.finish(1);
		
	}
}
