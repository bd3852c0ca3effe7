// Stand-in for Google Maps (a renderer needing Play services): called when a map fragment's map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
