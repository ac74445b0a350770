// Stand-in for the WiEngine engine class ZwoptexManager, written for this project.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps texture atlases and their named frames. An atlas file (a res/raw Zwoptex plist) lists
 * each frame as a key NAME.png with a "frame" string {{x,y},{w,h}}; a blank file gives none.
 */
public class ZwoptexManager {
	private static final Map<String, Texture2D> atlases = new HashMap<String, Texture2D>();
	private static final Map<String, SpriteFrame> frames = new HashMap<String, SpriteFrame>();
	private static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{(-?[\\d.]+),(-?[\\d.]+)\\},\\{([\\d.]+),([\\d.]+)\\}\\}</string>");

	/**
	 * Adds atlas name: reads raw resource rawId (a missing one throws) for its frames, all cut
	 * from texture. The flag is the native engine's and changes nothing here.
	 */
	public static synchronized void addZwoptex(String name, int rawId, boolean flag, Texture2D texture) {
		String plist;
		try {
			InputStream in = Director.getInstance().getContext().getResources().openRawResource(rawId);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				plist = out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		atlases.put(name, texture);
		Matcher m = FRAME.matcher(plist);
		while (m.find()) {
			frames.put(m.group(1), SpriteFrame.make(texture, WYRect.make(Float.parseFloat(m.group(2)),
					Float.parseFloat(m.group(3)), Float.parseFloat(m.group(4)), Float.parseFloat(m.group(5)))));
		}
	}

	/**
	 * The frame of that name from the atlases added, or null.
	 */
	public static synchronized SpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}
}
