// Stand-in for Google Maps (a renderer needing Play services): names a marker image; nothing is drawn.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable id the image was made from. */
	public int getResourceId() {
		// Google Maps' BitmapDescriptor exposes no resource id.
		return resourceId;
	}
}
