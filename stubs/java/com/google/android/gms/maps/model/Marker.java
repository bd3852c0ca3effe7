// Stand-in for Google Maps (a renderer needing Play services): a marker on a GoogleMap; nothing is drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
	private final GoogleMap map;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.getPosition();
		title = options.getTitle();
		snippet = options.getSnippet();
		icon = options.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The image the marker was made with. */
	public BitmapDescriptor getIcon() {
		// Google Maps' Marker has no such getter.
		return icon;
	}

	/** Takes the marker off its map. */
	public void remove() {
		map.removeMarker(this);
	}
}
