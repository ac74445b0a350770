/*
 * Keeps a life count topped up toward 3 over time. A repeating timer passes 1 to
 * MyShared.setLifeTotal every ten minutes while the total is below 3. Init also credits lives for
 * the time since the timestamp that UnInit last saved. A non-null shared field marks the instance
 * as started, so repeated Init calls do nothing until UnInit clears it. Timer callbacks move onto
 * the GL thread before they touch MyShared and refresh GameStage and GameView.
 */
package com.game.tangguo.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.tangguo.GameStage;
import com.game.tangguo.GameView;
import com.game.tangguo.MyLog;
import com.game.tangguo.MyShared;
import com.wiyun.engine.nodes.Director;

import java.util.Timer;
import java.util.TimerTask;

public class AutoAddLife {

	private static AutoAddLife instance = new AutoAddLife();
	/**
	 * Non-null only between Init and UnInit; both methods use it as the started flag.
	 */
	private SharedPreferences shared = null;
	/*
	 * 激加生命值数据保存在auto_life_data
	 * 当前最后一点虚拟生命值的增加时间是存在auto_add_time中
	 * 
	 */
	final String AUTO_LIFE_DATA = "auto_life_data";
	final String AUTO_ADD_TIME = "auto_add_time";
	
	
	private Timer timer = null;
	private TimerTask timerTask = null;
	
	public AutoAddLife() {
		timer = null;
		timerTask = null;
	}

	public static AutoAddLife getInstance() {
		return instance;
	}
	
	
	public void Init() {
		
		// Already started: returning here keeps a second schedule call off the same timer and
		// task.
		if(shared != null) {
			return;
		}
		
		if(timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {

				@Override
				public void run() {
					
					Director.getInstance().runOnGLThread(new Runnable() {

						@Override
						public void run() {
							
							MyLog.d("", "TimerTask currentThread : " + Thread.currentThread().getId() + "\n");
							
							MyShared myshared = MyShared.getShared(Director.getInstance().getContext());
							// Life changes run on the GL thread posted above, never on the Timer
							// thread. They happen only while the total is under 3.
							if (myshared.getLifeTotal() < 3) {
								myshared.setLifeTotal(1);
								GameStage.updatanumbel();
								GameView.updatanumbel();
							}
						}
					});
				}
			};
		}
		
		MyLog.d("", "AutoAddLife Init currentThread : " + Thread.currentThread().getId() + "\n");
		
		shared = Director.getInstance().getContext().getSharedPreferences(AUTO_LIFE_DATA, Context.MODE_PRIVATE);
		
		// The first run is ten minutes (600000 ms) after Init, and then every ten minutes.
		timer.schedule(timerTask, 60*10*1000, 60*10*1000);
		
		long oldTime = getLastTime();
		// Zero is the default when no time was ever saved, as on a first launch, so no offline
		// credit is given.
		if(oldTime != 0) {
			
			long newTime = System.currentTimeMillis();
			// Strict greater-than: exactly 30 minutes falls to the 20-minute branch. Example: 25
			// minutes away with 0 lives gives addcount 3, capped to 2.
			if((newTime - oldTime) > 30*60*1000) { // 是否加满血量 30分钟
				
				MyShared myshared = MyShared.getShared(Director.getInstance().getContext());
				
				int addcount = 3 - myshared.getLifeTotal();
				
				if(addcount > 0) {
					if(addcount > 3) {
						addcount = 3;
					}
					MyShared.getShared(Director.getInstance().getContext()).setLifeTotal(addcount);
				}
			}
			else if ((newTime - oldTime) > (20*60*1000)) { // 增加2点血 20分钟
				MyShared myshared = MyShared.getShared(Director.getInstance().getContext());
				int addcount = 3 - myshared.getLifeTotal();
				if (addcount > 0) {
					if (addcount > 2) {
						addcount = 2;
					}
					MyShared.getShared(Director.getInstance().getContext()).setLifeTotal(addcount);
				}
			}
			else if((newTime - oldTime) > (10*60*1000)) { // 增加1点血 10分钟
				MyShared myshared = MyShared.getShared(Director.getInstance().getContext());
				int addcount = 3 - myshared.getLifeTotal();
				if (addcount > 0) {
					if (addcount > 1) {
						addcount = 1;
					}
					MyShared.getShared(Director.getInstance().getContext()).setLifeTotal(addcount);
				}
			}
		}
		
	}
	
	public void UnInit() {
		if(shared == null || timer == null)
			return;
		
		// The saved time becomes oldTime for the next Init's elapsed-time credit.
		setLastTime(System.currentTimeMillis());
		
		shared = null;
		timer.cancel();
		// A cancelled Timer cannot be scheduled again, and a TimerTask cannot be scheduled twice.
		// Nulling both lets Init build fresh ones.
		timer = null;
		timerTask = null;
	}
	
	
	// 获取最后一次自动加血时间
	private long getLastTime() {
		return shared.getLong(AUTO_ADD_TIME, 0); 
	}
	
	// 设置最后一次自动加血时间
	private void setLastTime(long time) {
		shared.edit().putLong(AUTO_ADD_TIME, time).commit();
	}
			
}
