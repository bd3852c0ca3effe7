package com.pelnelix.iguide.managers;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelnelix.common.PILayoutUtils;

import java.util.ArrayList;

/**
 * Keeps the markers a map screen puts on its map in two sets: the category markers, redrawn with
 * each category, and the fixed markers, removed on their own. Moves the camera to one marker or
 * to all of both sets, animated or at once.
 */
public class IGMarkersManager {
	
	/**
	 * Zoom level for focusing a single marker.
	 */
	static final float FOCUS_ZOOM = 15;
	/**
	 * Margin kept between the framed markers and the map edge, converted to pixels for this
	 * screen.
	 */
	static final int BOUNDS_PADDING_DP = 40;
	
	Context context;
	GoogleMap map;
	boolean animateCamera;
	ArrayList<Marker> markers = new ArrayList<Marker>();
	ArrayList<Marker> fixedMarkers = new ArrayList<Marker>();
	
	public IGMarkersManager(Context context, GoogleMap map, boolean animateCamera) {
		this.context = context;
		this.map = map;
		this.animateCamera = animateCamera;
	}
	
	public Marker addMarker(MarkerOptions options) {
		Marker marker = map.addMarker(options);
		markers.add(marker);
		return marker;
	}
	
	public void addFixedMarker(MarkerOptions options) {
		fixedMarkers.add(map.addMarker(options));
	}
	
	/**
	 * Only the category markers; fixed markers stay on the map.
	 */
	public void removeAllMarkers() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}
	
	public void removeAllFixedMarkers() {
		for (Marker marker : fixedMarkers) {
			marker.remove();
		}
		fixedMarkers.clear();
	}
	
	public void focusMarker(Marker marker) {
		moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), FOCUS_ZOOM));
	}
	
	/** Frames every marker of both sets; with no markers the camera stays where it is. */
	public void focusAllMarkers() {
		// LatLngBounds.Builder.build() throws when no point was included, so an empty map has to
		// return here.
		if (markers.isEmpty() && fixedMarkers.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : markers) {
			builder.include(marker.getPosition());
		}
		for (Marker marker : fixedMarkers) {
			builder.include(marker.getPosition());
		}
		// newLatLngBounds with padding needs a map that has been laid out; called before layout it
		// throws.
		moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), PILayoutUtils.getPixelAdjustedValue(context, BOUNDS_PADDING_DP)));
	}
	
	private void moveCamera(CameraUpdate update) {
		// Chosen once per manager: animateCamera eases over time, while moveCamera jumps at once.
		if (animateCamera) {
			map.animateCamera(update);
		} else {
			map.moveCamera(update);
		}
	}
}
