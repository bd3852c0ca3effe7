// Stand-in for Google Play services (not available here): only the result code the app compares with.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
