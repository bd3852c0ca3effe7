// Stand-in for Google Maps (a renderer needing Play services): marker images by drawable id.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		// Google Maps throws here until maps are initialised; this stub never does.
		return new BitmapDescriptor(resourceId);
	}
}
