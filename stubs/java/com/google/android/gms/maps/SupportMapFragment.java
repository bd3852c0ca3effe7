// Stand-in for Google Maps (a renderer needing Play services): a support fragment whose view is a plain
// view and whose GoogleMap draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();
	private final ArrayList<OnMapReadyCallback> waitingCallbacks = new ArrayList<OnMapReadyCallback>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private View mapView;

	/** Hands over the map on the main thread once the view exists, callbacks in the order given. */
	public void getMapAsync(OnMapReadyCallback callback) {
		// There is no main-thread check here, while Google Maps throws when this is called off the
		// main thread.
		if (mapView == null) {
			waitingCallbacks.add(callback);
		} else {
			deliver(callback);
		}
	}

	private void deliver(final OnMapReadyCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new View(inflater.getContext());
		for (OnMapReadyCallback callback : waitingCallbacks) {
			deliver(callback);
		}
		waitingCallbacks.clear();
		return mapView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapView = null;
	}
}
