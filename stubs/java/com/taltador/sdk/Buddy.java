// Stand-in for the Buddy (Taltador) hosting SDK, which is not available here: a plain start that
// lets the app's Parse set-up run; the app's data goes to its Parse server either way.
package com.taltador.sdk;

import android.content.Context;

public class Buddy {

	public static void init(Context context, String appId, String appKey) {
	}
}
