// Stand-in for the Buddy (Taltador) hosting SDK, which is not available here: its start only records
// the app id it was started with.
package com.taltador.sdk;

import android.content.Context;

public class Buddy {
	private static String appId;

	public static void init(Context context, String appId, String appKey) {
		Buddy.appId = appId;
	}

	/** The app id given to init; null while the SDK has not been started. */
	public static String getAppId() {
		return appId;
	}
}
