// Stand-in for Google Maps (a renderer needing Play services): keeps the markers, map type, settings,
// info-window listener and camera it is given; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
	private LatLngBounds cameraBounds;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		// Google Maps' GoogleMap offers no marker list. This hands out the live list, not a copy.
		return markers;
	}

	/** Called by Marker.remove(). */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	public void clear() {
		markers.clear();
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	/** The listener a tapped info window goes to; a test fires it with a marker. */
	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return onInfoWindowClickListener;
	}

	public void moveCamera(CameraUpdate update) {
		// A move to bounds centres on them and keeps the zoom, which only a renderer could fit.
		float zoom = Float.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom;
		cameraPosition = new CameraPosition(update.target, zoom);
		cameraBounds = update.bounds;
	}

	/** Nothing is drawn, so the animation ends at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/** The bounds of the last camera move to bounds; null when the last move was to a target. */
	public LatLngBounds getCameraBounds() {
		return cameraBounds;
	}
}
