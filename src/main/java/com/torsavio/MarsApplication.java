/*
 * Starts the native data layer when the application process is created.
 */
package com.torsavio;

import android.app.Application;

public class MarsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DataCountInterface.init(this);
	}

}
