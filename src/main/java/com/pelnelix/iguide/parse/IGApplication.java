package com.pelnelix.iguide.parse;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps its context for code that has no other context at hand.
 */
public class IGApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Null until this runs; set before any activity or service of the app starts.
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
