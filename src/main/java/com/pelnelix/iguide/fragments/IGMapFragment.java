/*
 * Draws map pins for one sitemap category plus a fixed set of pins, lets the user switch category
 * from an action bar drop-down, toggles the map type and opens a configured activity when a pin's
 * info window is tapped. Once the map is ready, onCreateView runs initMap, which builds the
 * markers manager, reads the focus waypoint from the intent and draws category 0 and the fixed
 * pins. It then runs setupActionBar, which may switch to the category named in the intent.
 * filterMarkersForType replaces the category pins and keeps their waypoints in a field that
 * onInfoWindowClick searches. The methods share the map, markersManager, waypoints, focusWayPoint
 * and currentSelectedCategory fields.
 */
package com.pelnelix.iguide.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.PIResourceUtils;
import com.pelnelix.iguide.data.IGCategory;
import com.pelnelix.iguide.data.IGNavigation;
import com.pelnelix.iguide.data.IGSubCategory;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.managers.IGMarkersManager;
import com.pelnelix.iguide.managers.IGNavigationManager;
import com.pelnelix.iguide.managers.IGSitemapManager;
import com.pelnelix.iguide.managers.IGWayPointsManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class IGMapFragment extends SupportMapFragment implements ActionBar.OnNavigationListener, GoogleMap.OnInfoWindowClickListener{
	
	/**
	 * The waypoints last drawn by filterMarkersForType, which onInfoWindowClick searches;
	 * fixedMarkers keeps its waypoints in a local list, so fixed entries are not in here.
	 */
	ArrayList<IGWayPoint> waypoints;
	
	/**
	 * This fragment's own map, set by its onMapReady callbacks; initMap and the map-type toggle
	 * read this field.
	 */
	GoogleMap map;
	
	/**
	 * Read from the intent extra focusWayPoint in initMap. When set, filterMarkersForType focuses
	 * only the marker whose title and address match it, ignoring case; when null, it focuses all
	 * markers.
	 */
	IGWayPoint focusWayPoint;
	
	/**
	 * Built anew in each ready callback against that map. Every drawing method goes through it, so
	 * none of them may run before a ready callback has set it.
	 */
	IGMarkersManager markersManager;
	
	/**
	 * Drop-down position whose markers are drawn; it starts at 0 to match the
	 * filterMarkersForType(0) call in initMap.
	 */
	private int currentSelectedCategory = 0;
	
	 /**
	  * The ready callback builds the markers manager and draws category 0 plus the fixed
	  * markers; initMap, which the view's own ready callback runs after it, clears and redraws
	  * them.
	  */
	 public static IGMapFragment newInstance() {
	        final IGMapFragment mf = new IGMapFragment();
	        mf.getMapAsync(new OnMapReadyCallback() {
	            @Override public void onMapReady(GoogleMap googleMap) {
	                // getActivity() is null if the map becomes ready after the fragment is
	                // detached; then there is nothing to draw for.
	                if (mf.getActivity() == null) return;
	                mf.map = googleMap;
	                mf.markersManager = new IGMarkersManager(mf.getActivity().getApplicationContext(), googleMap, true);
	                mf.filterMarkersForType(0);
	                mf.fixedMarkers();
	            }
	        });

	        return mf;
	    }
	 
	 public static IGMapFragment newInstance(GoogleMapOptions options) {
	        final IGMapFragment mf = new IGMapFragment();
	        mf.getMapAsync(new OnMapReadyCallback() {
	            @Override public void onMapReady(GoogleMap googleMap) {
	                if (mf.getActivity() == null) return;
	                mf.map = googleMap;
	                mf.markersManager = new IGMarkersManager(mf.getActivity().getApplicationContext(), googleMap, true);
	                mf.filterMarkersForType(0);
	                mf.fixedMarkers();
	            }
	        });

	        return mf;
	    }
	
	/**
	 * Adds one pin for each located waypoint of each category in the sitemap's fixed list, loading
	 * those waypoints from the category's own file and using the category pin. The pins go through
	 * addFixedMarker rather than addMarker.
	 */
	protected void fixedMarkers() {
		ArrayList<IGWayPoint> tmpwaypoints;
		for (IGCategory cat: IGSitemapManager.sharedSitemapManager(getActivity()).fixed) {
			tmpwaypoints = IGWayPointsManager.sharedWaypointsManager(getActivity()).getWayPointsFromFile(cat.file, cat.category);
			for (IGWayPoint waypoint : tmpwaypoints) {
				// A latitude or longitude of exactly 0 counts as having no location and gets no
				// pin; for example latitude 42.1 with longitude 0.0 is skipped.
				if (waypoint.getLongitude() != 0.0f && waypoint.getLatitude() != 0.0f) {
					markersManager.addFixedMarker(
							new MarkerOptions()
					        .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
					        .title(waypoint.getTitle())
					        .icon(BitmapDescriptorFactory.fromResource(PIResourceUtils.getDrawableResId(cat.pinImage, getActivity()))).snippet(waypoint.getAddress())
					       );
				}
			}
		}
	}
	/**
	 * Replaces the drawn markers with those of one category. The number is passed to the waypoints
	 * manager and also indexes the sitemap list, so drop-down position i, built from the sitemap
	 * titles in order, shows sitemap entry i.
	 */
	protected void filterMarkersForType(int category) {
		markersManager.removeAllMarkers();
		waypoints = IGWayPointsManager.sharedWaypointsManager(getActivity()).filteredWayPointsOfType(category);
		
		for (IGWayPoint waypoint : waypoints) {
			if (waypoint.getLongitude() != 0.0f && waypoint.getLatitude() != 0.0f) {
				// The waypoint's category number picks its sitemap entry by list position.
				IGCategory cat = IGSitemapManager.sharedSitemapManager(getActivity()).sitemap.get(waypoint.getCategory());
				Marker m = null;
				if (cat.subcategories.size() > 0) {
					// The value of the category's filter key picks the subcategory pin. A missing
					// key gives null, which matches no subcategory.
					String filterValue = waypoint.getKeyVals().get(cat.filter);
					boolean found = false;
					for (IGSubCategory subcat : cat.subcategories) {
						if (subcat.name.equalsIgnoreCase(filterValue) && !subcat.pinImage.isEmpty()) {
							m = markersManager.addMarker(new MarkerOptions()
							        .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
							        .title(waypoint.getTitle())
							        .icon(BitmapDescriptorFactory.fromResource(PIResourceUtils.getDrawableResId(subcat.pinImage, getActivity()))).snippet(waypoint.getAddress())
							       );
							found = true;
						}
					}
					
					// No subcategory matched with a pin image, so the category's own pin is used.
					if (!found) {
						m = markersManager.addMarker(new MarkerOptions()
						        .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
						        .title(waypoint.getTitle())
						        .icon(BitmapDescriptorFactory.fromResource(PIResourceUtils.getDrawableResId(cat.pinImage, getActivity()))).snippet(waypoint.getAddress())
						       );
					}
				} else {
					m = markersManager.addMarker(new MarkerOptions()
					        .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
					        .title(waypoint.getTitle())
					        .icon(BitmapDescriptorFactory.fromResource(PIResourceUtils.getDrawableResId(cat.pinImage, getActivity()))).snippet(waypoint.getAddress())
					       );
				}
				
				// m is the marker just added for this waypoint; it is focused only when both title
				// and address match, ignoring case.
				if (focusWayPoint != null) {
					if (focusWayPoint.getTitle().compareToIgnoreCase(waypoint.getTitle()) == 0 && focusWayPoint.getAddress().compareToIgnoreCase(waypoint.getAddress()) == 0) {
						markersManager.focusMarker(m);
					}
				}
			}
		}
		
		if (focusWayPoint == null) {
			markersManager.focusAllMarkers();
		}
	}
	
	/**
	 * Fills the drop-down with the sitemap titles in sitemap order. If the intent's category extra
	 * equals one of them exactly, that category is drawn and selected. indexOf is case-sensitive,
	 * so an extra of "parks" does not match a title "Parks". With a missing or unmatched extra the
	 * index is -1, and category 0 from initMap stays.
	 */
	public void setupActionBar() {
		final ActionBar actionBar = getActivity().getActionBar();
		
		actionBar.setDisplayShowTitleEnabled(true);

		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bar_background));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		ArrayList<String> strList = new ArrayList<String>();
		String categoryName = "";
		
		if (getActivity().getIntent().getStringExtra("category") != null) {
			categoryName = getActivity().getIntent().getStringExtra("category");
		}
		
		
		for (IGCategory cat : IGSitemapManager.sharedSitemapManager(getActivity()).sitemap) {
			strList.add(cat.title);
		}
		int index = strList.indexOf(categoryName);
		
		String[] array = strList.toArray(new String[strList.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActionBarThemedContextCompat(),
				R.layout.dropdown_list_item, 
				R.id.txt, 
				array);

		// From here on, drop-down choices arrive in onNavigationItemSelected.
		actionBar.setListNavigationCallbacks(adapter, this);
		
		if (index==  -1) {
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.top_bar_background));	
		} else {
			filterMarkersForType(index);
			// Keeping this in step stops onNavigationItemSelected from redrawing the same
			// category, which the drop-down then shows as selected.
			currentSelectedCategory = index;
			actionBar.setSelectedNavigationItem(index);
		}
	}
		
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Context getActionBarThemedContextCompat() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return getActivity().getActionBar().getThemedContext();
		} else {
			return getActivity();
		}		
	}
	
	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		if (position != currentSelectedCategory) {
			filterMarkersForType(position);
			
			currentSelectedCategory = position;
		}
		return true;
	}
	
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i=0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getItemId() == R.id.maptoggle) {
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				    @Override
				    public boolean onMenuItemClick(MenuItem item) {
				        // Toggles between hybrid and normal; any other map type becomes hybrid.
				        if (map.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
				        	map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				        } else {
				        	map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				        }
				        
				        return true;
				    }
				});
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			
			break;
			default: retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// Both wait for the map. initMap must run before setupActionBar, because setupActionBar
		// may call filterMarkersForType, which needs markersManager.
		getMapAsync(new OnMapReadyCallback() {
			@Override public void onMapReady(GoogleMap googleMap) {
				if (getActivity() == null) return;
				map = googleMap;
				initMap();

				setupActionBar();
			}
		});
	
		return v;
	}
	
	private void initMap(){
		// Runs once the map is ready. The markers a factory's ready callback drew are cleared,
		// so the fresh markersManager below draws each one once.
		try {
			setHasOptionsMenu(true);
			
			map.clear();
			map.setOnInfoWindowClickListener(this);

			UiSettings settings = map.getUiSettings();
			
			settings.setAllGesturesEnabled(true);
			settings.setMyLocationButtonEnabled(true);

			markersManager = new IGMarkersManager(getActivity().getApplicationContext(), map, true);
			Bundle extras = getActivity().getIntent().getExtras();

			try {
				// If there are no extras, the exception is caught and focusWayPoint keeps its
				// value; a missing key gives null.
				focusWayPoint = (IGWayPoint) extras.get("focusWayPoint");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			filterMarkersForType(0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try, so the fixed pins are still drawn when a step above throws.
		fixedMarkers();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		for (IGWayPoint waypoint : waypoints) {
			if (marker.getTitle().compareToIgnoreCase(waypoint.getTitle()) == 0 && marker.getSnippet().compareToIgnoreCase(waypoint.getAddress()) == 0) {
				// open every navigation target configured for this waypoint's category
				for (IGNavigation navigation : IGNavigationManager.sharedNavigationManager(getActivity()).navigations) {
					if (navigation.extras.length() > 0) {
						try {
							// getInt throws JSONException when Category is absent or not numeric;
							// the catch below then skips that entry.
							if (navigation.extras.getInt("Category") != 0) {
								if (navigation.extras.getInt("Category") == waypoint.getCategory()) {
									// The activity name is resolved relative to the
									// com.pelnelix.iguide package; an unknown name throws
									// ClassNotFoundException and that entry is skipped.
									Class<?> activityClass = Class.forName("com.pelnelix.iguide." + navigation.activity);
									Intent intent = new Intent(getActivity(), activityClass);
									
									JSONArray names = navigation.extras.names();
									if (names != null) {
										Bundle bundle= new Bundle();
										for (int i=0; i < names.length(); i++) {
											String key = null;
											try {
												key = names.getString(i);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											
											try {
												// Every extra is copied as a string, so a Category
												// of 3 arrives as "3", the form that
												// IGWayPointsFragment.init parses with
												// Integer.parseInt.
												bundle.putString(key, navigation.extras.getString(key));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										// The waypoint travels as its key-value map under the
										// focusWayPoint key.
										bundle.putSerializable("focusWayPoint", waypoint.getKeyVals());
										intent.putExtras(bundle);								
									}
									
									startActivity(intent);
								}
							}							
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
