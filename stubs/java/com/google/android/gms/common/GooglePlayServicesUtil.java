// Stand-in for Google Play services (not available here): the stand-in maps in this source root are
// always present, so they are always available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// The real call reports the device's Play services state instead.
		return ConnectionResult.SUCCESS;
	}
}
