// Stand-in for the WiEngine engine class ResolutionIndependent, written for this project.
package com.wiyun.engine.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.wiyun.engine.nodes.Director;

/**
 * Converts density-independent sizes to pixels with the display's density.
 */
public class ResolutionIndependent {

	private static DisplayMetrics metrics() {
		return Director.getInstance().getContext().getResources().getDisplayMetrics();
	}

	public static float resolveDp(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
	}

	public static float resolveSp(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
	}
}
