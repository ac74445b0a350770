/*
 * Wraps one private SharedPreferences table behind a lazily created singleton holding every saved
 * game value: first-run defaults, unlocked levels, per-level stars, running totals for magic,
 * lives, stars and free items, mode unlocks and their star totals, sound and music switches, the
 * full-version flag and a stored start date. Callers first get the instance through getShared,
 * then call Load once so the defaults exist before any getter is trusted. Most setters for totals
 * add their argument to the stored value rather than replace it.
 */
package com.game.tangguo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyShared {
	
	/**
	 * Set together with myShared on the first getShared call, so every later call shares this
	 * table.
	 */
	private static SharedPreferences shared;
	private static MyShared myShared;
	public MyShared(){
		
	}
	/**
	 * Only the first caller's context opens the table; contexts passed later are ignored.
	 */
	public static MyShared getShared(Context context){
		if(myShared==null){
			shared=context.getSharedPreferences(Constant.SHARED_TABLE, Context.MODE_PRIVATE);
			myShared=new MyShared();
		}
		return myShared;
	}
	//检查设置，首次运行时写入初始值
	public boolean Load(Context contex){
		
		if(!this.getLoadStatus()){
			shared.edit()
			.putBoolean("1", true)//游戏开始基本记录
			.putBoolean(Constant.LOAD, true)//游戏开始基本记录
			.putBoolean(Constant.GAME_LOAD, false)//游戏第一次进入
			.putInt(Constant.MAGIC_NUMBER, 1)
			.putInt(Constant.STARS_NUMBER, 0)
			.putInt(Constant.LIFE_NUMBER, 6)
			.putInt(Constant.FREE_NUMBER, 0)
			.putInt(Constant.MODE_ONE_STAR, 0)
			.putBoolean(Constant.MODE_TWO, false)
			.putInt(Constant.MODE_TWO_STAR, 0)
			.putBoolean(Constant.MODE_THERE, false)
			.putInt(Constant.MODE_THERE_STAR, 0)
			.putString(Constant.THAER_DATA, null)
			.commit();
			return false;
		}
		return true;
	}
	
	public boolean isOpenPoint(Activity act){
		boolean flag=true;
		return flag;
	}
	/**
	 * Returns true when the stored date matches m_time in at least three dash-separated parts.
	 * Otherwise it stores m_time as the new date and returns false, so the first call on a new day
	 * records that day.
	 */
	public boolean GiftProps(String m_time){
		int si=SameCont(m_time);
		if(si>=3){
			return true;
		}else{
			setStartData(m_time);
			return false;
		}
	}
	/**
	 * Counts the dash-separated parts of cont that end with the matching stored part. With the
	 * "yyyy-MM-dd" form from getSystemTime, the same day gives 3, and the same year and month but
	 * another day gives 2. Nothing stored yet gives 0.
	 */
	public int SameCont(String cont){
		int flag=0;
		String str=getStartData();
		if(str==null){
			return flag;
		}
		String[]aar=cont.split("-");
		String[]bss=str.split("-");
		
		for(int i=0;i<bss.length;i++){
			if(aar[i].endsWith(bss[i])){
				flag++;
			}
		}
		
		return flag;
	}
	//获取系统时间 
	public String getSystemTime(){
		java.text.SimpleDateFormat sf=new java.text.SimpleDateFormat("yyyy-MM-dd");   
		return sf.format(new Date());   
	}
	
	public void openFullVersion(){
		shared.edit()
		.putBoolean(Constant.GAME_FULL, true)
		.commit();
	}
	/**
	 * The level count is not used; this behaves like the no-argument version.
	 */
	public void openFullVersion(int lvSize){
		openFullVersion();
	}
	public boolean isFullVersion(){

		return shared.getBoolean(Constant.GAME_FULL, false);
	}
	public void setMode_Two(){
		shared.edit()
		.putBoolean(Constant.MODE_TWO, true)
		.commit();
	}
	public boolean getMode_Two(){
		return shared.getBoolean(Constant.MODE_TWO, false);
	}
	/**
	 * Adds star to the stored total instead of replacing it; a negative argument lowers the total.
	 */
	public void setMode_Two_Star(int star){
		int total=shared.getInt(Constant.MODE_TWO_STAR, 0);
		shared.edit()
		.putInt(Constant.MODE_TWO_STAR, total+star)
		.commit();
	}
	public int getMode_Two_Star(){
		return shared.getInt(Constant.MODE_TWO_STAR, 0);
	}
	
	public void setMode_There(){
		shared.edit()
		.putBoolean(Constant.MODE_THERE, true)
		.commit();
	}
	public boolean getMode_There(){
		return shared.getBoolean(Constant.MODE_THERE, false);
	}
	public void setMode_There_Star(int star){
		int total=shared.getInt(Constant.MODE_THERE_STAR, 0);
		shared.edit()
		.putInt(Constant.MODE_THERE_STAR, total+star)
		.commit();
	}
	public int getMode_There_Star(){
		return shared.getInt(Constant.MODE_THERE_STAR, 0);
	}
	
	public int getMode_One_Star(){
		return shared.getInt(Constant.MODE_ONE_STAR, 0);
	}
	public void setMode_One_Star(int star){
		int total=shared.getInt(Constant.MODE_ONE_STAR, 0);
		shared.edit()
		.putInt(Constant.MODE_ONE_STAR, total+star)
		.commit();
	}
	//关卡是否已开启
	public boolean getSouLevel(int id){
		
		// Level unlock flags are stored under the bare level number as the key, defaulting to
		// locked.
		return shared.getBoolean(String.valueOf(id), false);
	}
	
	public void setSouLevel(int id){
		shared.edit().putBoolean(String.valueOf(id), true).commit();
	}
	
	public void setFreeTotal(int size){
		int total=shared.getInt(Constant.FREE_NUMBER, 0);
		shared.edit()
		.putInt(Constant.FREE_NUMBER, total+size)
		.commit();
	}
	public int getFreeTotal(){
		return shared.getInt(Constant.FREE_NUMBER, 0);
	}
	//设置音效和音乐
	public void setSound(boolean flag){
		shared.edit().putBoolean(Constant.SOUND, flag).commit();
	}
	public boolean getSound(){
		// Sound and music default to on until setSound or setMusic writes a value.
		return shared.getBoolean(Constant.SOUND, true);
	}
	public void setMusic(boolean flag){
		shared.edit().putBoolean(Constant.MUSIC, flag).commit();
	}
	public boolean getMusic(){
		return shared.getBoolean(Constant.MUSIC, true);
	}
	public boolean getLoadStatus(){
		return shared.getBoolean(Constant.LOAD, false);
	}
	
	public boolean getGameLoad(){
		return shared.getBoolean(Constant.GAME_LOAD, false);
	}
	public void setGameLoad(){
		shared.edit().putBoolean(Constant.GAME_LOAD, true).commit();
	}
	public void setLoadStatus(){
		shared.edit()
		.putBoolean(Constant.LOAD, true)
		.commit();
	}
	//得到魔法
	public int getMagicTotal(){
		return shared.getInt(Constant.MAGIC_NUMBER, 0);
	}
	public void setMagicTotal(int magicTotal){
		int total=shared.getInt(Constant.MAGIC_NUMBER,0);
		shared.edit()
		.putInt(Constant.MAGIC_NUMBER, total+magicTotal)
		.commit();
	}
	//得到生命
	public int getLifeTotal(){
		return shared.getInt(Constant.LIFE_NUMBER, 0);
	}
	public void setLifeTotal(int lifeTotal){
		int total=shared.getInt(Constant.LIFE_NUMBER,0);
		shared.edit()
		.putInt(Constant.LIFE_NUMBER, total+lifeTotal)
		.commit();
	}
	//得到星星
	public int getStarTotal(){
		return shared.getInt(Constant.STARS_NUMBER, 0);
	}
	public void setStarTotal(int starTotal){
		int total=shared.getInt(Constant.STARS_NUMBER,0);
		shared.edit()
		.putInt(Constant.STARS_NUMBER, total+starTotal)
		.commit();
	}
	public void setStartData(String tims){
		shared.edit()
		.putString(Constant.THAER_DATA, tims)
		.commit();
	}
	public String getStartData(){
		return shared.getString(Constant.THAER_DATA, null);
	}
	/**
	 * Unlike the total setters, this overwrites the level's star count under the key "Star-" plus
	 * the level id.
	 */
	public void setLevelStar(int levelID,int start){
		shared.edit().putInt("Star-"+levelID, start).commit();
	}
	public int getLevelStar(int levelID){
		return shared.getInt("Star-"+levelID, 0);
	}
	/**
	 * Returns an empty string rather than null when the key is absent.
	 */
	public String getStr(String str){
		return shared.getString(str, "");
	}
}
