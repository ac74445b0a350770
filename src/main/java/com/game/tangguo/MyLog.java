/*
 * Logging hooks whose two d methods ignore every argument, so calling them prints nothing.
 */
package com.game.tangguo;

public class MyLog {

	public static void d(String tag, String msg) {
	}

	public static void d(String tag, String msg, Throwable tr) {
	}
}
