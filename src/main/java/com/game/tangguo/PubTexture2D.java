/*
 * Caches textures by asset name so repeated make calls share one texture. unMake drops the cache
 * entry and asks the engine's TextureManager to release the texture under its asset path. All
 * methods are static and synchronized.
 */
package com.game.tangguo;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PubTexture2D extends Texture2D {
	
	private static Map<String, Texture2D> raws = new HashMap<String, Texture2D>();
	
	public static synchronized Texture2D make(String name)
	{
		// A cache hit skips both the path lookup and loading.
		Texture2D r = raws.get(name);	
		
		if(r!=null) return r;
		
		String fn=Assets.get(name);
		
		MyLog.d("", ">>>>>>>>>>>make>>>>>>>>path:"+fn+"   name:"+name);

		r = (Texture2D)Texture2D.make(fn).autoRelease();
		raws.put(name, r);
				
		return r;
	}
	
	public static synchronized void unMake(String name)
	{
		raws.remove(name);
		String fn=Assets.get(name);
		TextureManager.getInstance().removeTexture(fn);
		TextureManager.getInstance().autoRelease();
	}

	public static synchronized void unMakeAll()
	{
		// The keys are copied first because unMake removes entries from raws during the loop.
		Iterator<String> i = new ArrayList<String>(raws.keySet()).iterator();  
		String key;
		 
		while( i.hasNext() )
		{
			key = i.next();
			unMake(key);
		}		
		
	}
	
}
