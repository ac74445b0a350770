package com.game.tangguo;

import com.wiyun.engine.nodes.Director;

/**
 * Layouts are written for a 480-wide screen; fscale is the window width / 480, as DialogLayer
 * computes its own fscale. It is set when Define is first read, which is inside a dialog's
 * constructor, so the window already has its size.
 */
public class Define {
	public static float fscale = Director.getInstance().getWindowSize().width / 480f;
}
