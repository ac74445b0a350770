package com.game.tangguo;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the game's files: images are assets/images/NAME.png, particle and atlas data are
 * res/raw/NAME.
 */
public class Assets {

	private static Context context;
	private static Map<String, String> images = new HashMap<String, String>();

	/**
	 * Lists assets/images and maps each file's name without ".png" to its asset path.
	 */
	public static void init(Context ctx) throws IOException {
		context = ctx.getApplicationContext();
		images.clear();
		String[] files = ctx.getAssets().list("images");
		for (String f : files) {
			if (f.endsWith(".png")) {
				images.put(f.substring(0, f.length() - 4), "images/" + f);
			}
		}
		MyLog.d("", "Assets images:" + images.size());
	}

	/**
	 * The asset path of image name; a name not listed still gives its expected path, so loading
	 * it fails with that path.
	 */
	public static String get(String name) {
		String path = images.get(name);
		if (path == null) {
			path = "images/" + name + ".png";
		}
		return path;
	}

	/**
	 * The R.raw id of name, 0 when there is none.
	 */
	public static int getRaw(String name) {
		int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		if (id == 0) {
			MyLog.d("", "Assets no raw:" + name);
		}
		return id;
	}
}
