// Stand-in for Google Maps (a renderer needing Play services): keeps the settings it is given; no rendering.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean allGesturesEnabled = true;
	private boolean myLocationButtonEnabled;

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}

	public boolean isAllGesturesEnabled() {
		return allGesturesEnabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
