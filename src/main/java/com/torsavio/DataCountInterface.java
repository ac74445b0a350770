/*
 * Bridges Java to a native library. The static methods pack their arguments into a type array and
 * a value array for one native dispatcher, and a single stored handler receives prop results
 * through gameResultBack.
 */
package com.torsavio;

import android.content.Context;

public class DataCountInterface {
	static {
		System.loadLibrary("marsGameDataCount");
	}

	public static native void init(Context context);

	// native dispatcher; the call is identified by the argument types
	private static native Object getValue(Class[] argsType, Object[] args);

	/**
	 * Only the handler from the latest gameCountPoint call is kept, and earlier ones are replaced.
	 */
	private static MDataHandler dataHandler = null;

	public static void gameCountPoint(Context context, String entry,
			String prop, int payChannel, final String propName,
			MDataHandler handler) {
		dataHandler = handler;
		// payChannel is boxed to Integer in the value array, while its type entry stays int.class.
		getValue(new Class[] { Context.class, String.class, String.class,
				int.class, String.class }, new Object[] { context, entry, prop,
				payChannel, propName });
	}

	public static String getVersion(Context context) {
		// The context is not passed on, and the empty signature selects this call.
		return (String) getValue(new Class[] {}, new Object[] {});
	}

	public static boolean isDefaultDialog(Context context, String channelId) {
		return (Boolean) getValue(
				new Class[] { Context.class, String.class }, new Object[] {
						context, channelId });
	}

	public static void gameResultBack(String prop, boolean isSucc) {
		if (dataHandler != null) {
			dataHandler.onPropFinished(prop, isSucc);
		}
	}

	public static void gameEntryInit(Context context) {
		getValue(new Class[] { Context.class }, new Object[] { context });
	}
}
