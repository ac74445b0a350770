// Stand-in for the WiEngine engine class Texture2D, written for this project.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image from the assets. It knows its asset path and the image's size (read from the PNG
 * header, else from BitmapFactory's bounds); no pixels are kept.
 */
public class Texture2D {
	String path;
	int width, height;

	public Texture2D() {
	}

	/**
	 * The texture of asset path (through the TextureManager's cache). A missing or unreadable
	 * file throws.
	 */
	public static Texture2D make(String path) {
		return TextureManager.getInstance().get(path);
	}

	static Texture2D load(String path) {
		Texture2D t = new Texture2D();
		t.path = path;
		try {
			InputStream in = Director.getInstance().getContext().getAssets().open(path);
			try {
				byte[] head = new byte[24];
				new DataInputStream(in).readFully(head);
				if ((head[1] & 0xff) == 'P' && head[2] == 'N' && head[3] == 'G') {
					t.width = int32(head, 16);
					t.height = int32(head, 20);
					return t;
				}
			} finally {
				in.close();
			}
			in = Director.getInstance().getContext().getAssets().open(path);
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, o);
				t.width = Math.max(0, o.outWidth);
				t.height = Math.max(0, o.outHeight);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("texture " + path + ": " + e, e);
		}
		return t;
	}

	private static int int32(byte[] b, int i) {
		return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
	}

	public Texture2D autoRelease() {
		return this;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The image's name: its file name without folder and extension (e.g. "main_bg").
	 */
	public String getName() {
		if (path == null) {
			return null;
		}
		String n = path.substring(path.lastIndexOf('/') + 1);
		int dot = n.lastIndexOf('.');
		return dot > 0 ? n.substring(0, dot) : n;
	}
}
