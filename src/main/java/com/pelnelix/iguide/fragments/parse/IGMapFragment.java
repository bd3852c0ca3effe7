/*
 * Shows sitemap waypoints as map markers, lets the user switch categories from an action-bar
 * drop-down, and opens a configured activity when a marker's info window is tapped. When the view
 * is created, its map-ready callback stores the map, runs initMap to reset the map and build a
 * fresh markers manager, then setupActionBar to pick the starting category from the intent's
 * "category" title or offer the drop-down. filterMarkersForType rebuilds the waypoints list and
 * the markers together, and onInfoWindowClick searches that same list to map a tapped marker back
 * to its waypoint. The static focusWayPoint is shared by all instances and is cleared once a
 * marker matching it is focused.
 */
package com.pelnelix.iguide.fragments.parse;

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
import android.widget.SpinnerAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.PIResourceUtils;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.common.parse.PITypeContainer;
import com.pelnelix.iguide.data.IGCategory;
import com.pelnelix.iguide.data.IGNavigation;
import com.pelnelix.iguide.data.IGSubCategory;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.managers.IGMarkersManager;
import com.pelnelix.iguide.managers.IGNavigationManager;
import com.pelnelix.iguide.managers.IGSitemapManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment is its own drop-down listener and its own info-window listener; setupActionBar and
 * initMap register it.
 */
public class IGMapFragment extends SupportMapFragment implements ActionBar.OnNavigationListener,GoogleMap.OnInfoWindowClickListener 
{
	//view 
	GoogleMap map;
	/**
	 * Replaced by each ready callback and by initMap; filterMarkersForType builds one on the
	 * stored map if none exists yet.
	 */
	IGMarkersManager markersManager;
	
	//other
	ArrayList<IGWayPoint> waypoints;
	/**
	 * Static, so a waypoint set before this fragment shows is seen by whichever instance filters
	 * next; it stays set until a marker with the same title and exact coordinates is drawn.
	 */
	public static IGWayPoint focusWayPoint;
	
	/**
	 * Draws the fixed pins of every sitemap category once the map is ready; onCreateView registers
	 * its own ready callback as well, and that one replaces markersManager in initMap.
	 */
	public static IGMapFragment newInstance()
	{
		final IGMapFragment fragment = new IGMapFragment();
		
		// The map is ready only after the fragment's view is made, so building the manager before
		// this point would have no map to draw on; if the user has left by then, getActivity() is
		// null and there is nothing to draw for.
		fragment.getMapAsync(new OnMapReadyCallback() 
		{
			@Override
			public void onMapReady(GoogleMap googleMap) 
			{
				if(fragment.getActivity()==null) return;
				
				fragment.map = googleMap;
				
				fragment.markersManager = new IGMarkersManager (fragment.getActivity().getApplicationContext(), googleMap, true);
				
				fragment.fixedMarkers();
			}
		});
		
		return fragment;
	}
	
	public static IGMapFragment newInstance(GoogleMapOptions options) 
	{
		final IGMapFragment fragment = new IGMapFragment();
		
		// Unlike the other factory, this leaves assigning the map to the view's own callback and
		// never applies the options it is given.
		fragment.getMapAsync(new OnMapReadyCallback() 
		{
			@Override
			public void onMapReady(GoogleMap googleMap) 
			{
				if(fragment.getActivity()==null) return;
				
				fragment.markersManager = new IGMarkersManager (fragment.getActivity().getApplicationContext(), googleMap, true);
				
				fragment.fixedMarkers();
			}
		});
		
		return fragment;
	}
	
	//markers
	protected void fixedMarkers() 
	{
		// For each sitemap category, looks up its waypoints in the data manager under the category
		// name and adds a fixed pin with the category's pinImage; afterwards the camera frames all
		// markers. A failed lookup is only logged.
		for (IGCategory cat: IGSitemapManager.sharedSitemapManager(this.getActivity()).sitemap)
		{
			ArrayList<IGWayPoint> tmpwaypoints = new ArrayList<IGWayPoint>();
			
			try
			{
				tmpwaypoints = (ArrayList<IGWayPoint>)PIDataManager.sharedDataManager(getActivity()).items.get(cat.name);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			for (IGWayPoint waypoint : tmpwaypoints) 
			{
				// A waypoint with either coordinate exactly 0 counts as having no location and
				// gets no pin; for example, latitude 42.0 with longitude 0 is skipped.
				if(waypoint.getLongitude()!=0 && waypoint.getLatitude()!=0)
				{	
					this.markersManager.addFixedMarker(new MarkerOptions()
					        .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
					        .title(waypoint.getTitle())
					        .icon(BitmapDescriptorFactory.fromResource(PIResourceUtils.getDrawableResId(cat.pinImage,this.getActivity())))
					        .snippet(waypoint.getAddress()));
				}
			}
		}
		
		this.markersManager.focusAllMarkers();
	}

	/**
	 * Rebuilds all markers for the given category index, one per located waypoint.
	 * The waypoints list is rebuilt here, and the info-window handler
	 * relies on it to find a tapped marker.
	 */
	protected void filterMarkersForType(int category) 
	{	
		if(this.markersManager==null)
		{
			// This may run before any ready-callback has built the manager, so it builds one on
			// this fragment's map.
			this.markersManager=new IGMarkersManager(this.getActivity().getApplicationContext(),map,true);
		}
		// Both regular and fixed markers go, so only the chosen category's pins remain after the
		// rebuild.
		this.markersManager.removeAllMarkers();
		this.markersManager.removeAllFixedMarkers();
	
		IGCategory cat = IGSitemapManager.sharedSitemapManager(this.getActivity()).getCategoryByCategory(category);

		if(this.waypoints==null) waypoints = new ArrayList<IGWayPoint>();
		// Emptied before refilling so waypoints of the previous category can no longer match a
		// tapped marker.
		this.waypoints.clear();
		
		try 
		{
			// Only data types whose class is IGWayPoint or a subclass are considered; any
			// exception in this loop is logged and leaves the list with whatever was added so far.
			for(PITypeContainer type:PIDataManager.sharedDataManager(this.getActivity()).types)
			{
				if(IGWayPoint.class.isAssignableFrom(type.className))
				{
					try 
					{
						ArrayList<IGWayPoint> tmpWaypoints = (ArrayList<IGWayPoint>)PIDataManager.sharedDataManager(getActivity()).items.get(type.friendlyName);
						
						// A type joins when its friendlyName equals the category name ignoring
						// case, when the category is named "all" in any case, or when the
						// category's isListed is 0; for example, category "Dining" takes only the
						// "dining" type, while "ALL" takes every waypoint type.
						if(type.friendlyName.compareToIgnoreCase(cat.name)==0 || cat.name.compareToIgnoreCase("all")==0 || cat.isListed==0)
						{
							this.waypoints.addAll(tmpWaypoints);
						}
						
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		boolean focused = false;
		for (IGWayPoint waypoint : this.waypoints) 
		{
			if(waypoint.getLongitude()!=0 && waypoint.getLatitude()!=0)
			{
				Marker m = null;
				
				// With subcategories, the pin comes from a subcategory whose name equals the
				// waypoint's value for the category's filter field, ignoring case, provided its
				// pinImage is non-empty; without such a match the category's own pin is used.
				if(cat.subcategories.size()>0)
				{
					String filterValue = waypoint.getString(cat.filter);
					
					boolean found=false;
					
					for (IGSubCategory subcat : cat.subcategories) 
					{
						if(subcat.name.equalsIgnoreCase(filterValue) && !subcat.pinImage.isEmpty())
						{
							try
							{
								BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(PIResourceUtils.getDrawableResId(subcat.pinImage,this.getActivity()));
								
								m = this.markersManager.addMarker(new MarkerOptions()
							        .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
							        .title(waypoint.getTitle())
							        .icon(bmp)
							        .snippet(waypoint.getAddress()));
								
								found = true;
								
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					}
					
					// Also reached when the matching subcategory's pin failed to load, since found
					// is set only after a marker was added.
					if(!found)
					{
						try
						{
							BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(PIResourceUtils.getDrawableResId(cat.pinImage,this.getActivity()));
							
							m = this.markersManager.addMarker(new MarkerOptions()
						        .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
						        .title(waypoint.getTitle())
						        .icon(bmp)
						        .snippet(waypoint.getAddress()));
							
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					try
					{
						m = this.markersManager.addMarker(new MarkerOptions()
					        .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
					        .title(waypoint.getTitle())
					        .icon(BitmapDescriptorFactory.fromResource(PIResourceUtils.getDrawableResId(cat.pinImage,this.getActivity())))
					        .snippet(waypoint.getAddress()));
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				
				// The focus target matches on title ignoring case plus exactly equal latitude and
				// longitude; the first match is focused and focusWayPoint is cleared, so later
				// waypoints with the same values are not focused.
				if(IGMapFragment.focusWayPoint!=null && IGMapFragment.focusWayPoint.getTitle().toLowerCase().compareToIgnoreCase(waypoint.getTitle().toLowerCase())==0 &&
				  IGMapFragment.focusWayPoint.getLatitude()==waypoint.getLatitude() && IGMapFragment.focusWayPoint.getLongitude()==waypoint.getLongitude())
				{
					this.markersManager.focusMarker(m);
					IGMapFragment.focusWayPoint=null;
					focused = true;
				}
			}
		}
		
		// A focus waypoint that matched nothing stays set, so this framing is skipped and the
		// focus is retried on the next filter; a matched one keeps the camera on its marker.
		if(IGMapFragment.focusWayPoint==null && !focused)
		{
			this.markersManager.focusAllMarkers();
		}
	}
	
	//setup
	public void setupActionBar() 
	{
		// When the intent's "category" title is among the listed sitemap categories (as in
		// initMap), that category is applied directly with no drop-down; otherwise the drop-down
		// list is shown.
		ActionBar actionBar = getActivity().getActionBar();
		
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		ArrayList<String> strList = new ArrayList<String>();
		
		String categoryName = ""; if(this.getActivity().getIntent().getStringExtra("category")!=null) categoryName = this.getActivity().getIntent().getStringExtra("category");
		
		for(IGCategory cat:IGSitemapManager.sharedSitemapManager(this.getActivity()).sitemap)
		{
			if(cat.isListed==1)
			{
				strList.add(cat.title);
			}
		}

		// indexOf compares exactly, so the intent title must match in case; the index counts only
		// listed categories and is passed to filterMarkersForType just as a drop-down position
		// would be.
		int index = strList.indexOf(categoryName);
		String[] array = strList.toArray(new String[strList.size()]);
		
		if(index==-1)
		{
			//drop down list
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			
			// The adapter uses the action bar's themed context so drop-down rows follow the bar's
			// styling; each row shows a title in the view R.id.txt.
			SpinnerAdapter mSpinnerAdapter = new ArrayAdapter<String>(getActionBarThemedContextCompat(),R.layout.dropdown_list_item,R.id.txt, array);
	        
	        ActionBar.OnNavigationListener mOnNavigationListener = this; 
	        actionBar.setListNavigationCallbacks(mSpinnerAdapter, mOnNavigationListener);
		}
		else
		{
			filterMarkersForType(index);
			// Recording the index keeps onNavigationItemSelected from rebuilding markers for the
			// same position.
			this.currentSelectedCategory=index;
		}

		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_top_bar_background));
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
	
		// The list navigation set by setupActionBar lives on the activity's action bar, so it is
		// reset here or the drop-down would outlive this fragment's view.
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Context getActionBarThemedContextCompat() 
	{
	   // getThemedContext needs API 14; older versions fall back to the activity itself.
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
	   {
	       return getActivity().getActionBar().getThemedContext();
	   } 
	   else 
	   {
	       return getActivity();
	   }
	}
	
	//action bar listeners
	private int currentSelectedCategory=0;
	
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) 
    {
    	// currentSelectedCategory starts at 0 and initMap already draws index 0 when the intent
    	// names no listed category, so a report of position 0 does not redraw; any other position
    	// rebuilds the markers and is recorded.
    	if(itemPosition!=this.currentSelectedCategory)
    	{
    		filterMarkersForType(itemPosition);
    		currentSelectedCategory=itemPosition;
    	}

        return true;
    }
	
	//action bar
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
	{
		// Only items already in the menu are inspected, since this method inflates nothing; the
		// toggle reads the map field when clicked, so it relies on the map being ready by then.
		for(int i=0;i<menu.size();i++)
		{
			MenuItem item = menu.getItem(i);
			
			if(item.getItemId()==R.id.maptoggle)
			{
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
				{
					@Override
					public boolean onMenuItemClick(MenuItem item) 
					{
						// Hybrid becomes normal; any other type, normal included, becomes hybrid.
						if(map.getMapType()==GoogleMap.MAP_TYPE_HYBRID)
						{
							map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						}
						else
						{
							map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
						}
						
						return true;
					}
				});
			}
		}
		
		super .onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
        boolean result;
        
		switch (item.getItemId()) 
        {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:
	        	// Home closes the whole activity; every other item goes to the superclass.
	        	getActivity().finish();
	        	result=true;
	            break;
            default:
                result=super .onOptionsItemSelected(item);
        }
        
        return result;
	}

	//life cycle
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		this.getMapAsync( new OnMapReadyCallback() 
		{
			@Override
			public void onMapReady(GoogleMap googleMap) 
			{
				// The user may have left before the map became ready; then there is nothing to set up.
				if(getActivity()==null) return;
				
				// The map is reassigned on each view creation, so the field points at this
				// fragment's map.
				map = googleMap;
				initMap();
				setupActionBar();
			}
		});
					    
		return view;
	}
	
	private void initMap()
	{
		try 
	    {
	    	// Enables the options menu so onCreateOptionsMenu runs and the map toggle gets its
	    	// listener.
	    	this.setHasOptionsMenu(true);
	    	
	    	// The map is cleared only when Play services report SUCCESS; the listener and settings
	    	// below apply either way.
	    	if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getActivity()) == ConnectionResult.SUCCESS) 
			{
	    		System.gc();
	    		
	    		map.clear();
			}

	    	map.setOnInfoWindowClickListener(this);

	    	UiSettings settings = map.getUiSettings();
	    	
	    	settings.setAllGesturesEnabled(true);
			settings.setMyLocationButtonEnabled(true);
			
			// A fresh manager on the current map replaces any built by a factory callback, so
			// later filtering draws on this map.
			markersManager = new IGMarkersManager(this.getActivity().getApplicationContext(),map,true);
			
			Bundle bundle = this.getActivity().getIntent().getExtras();
			ArrayList<String> strList = new ArrayList<String>();
			
			String categoryName = ""; if(this.getActivity().getIntent().getStringExtra("category")!=null) categoryName = this.getActivity().getIntent().getStringExtra("category");
			
			for(IGCategory cat:IGSitemapManager.sharedSitemapManager(this.getActivity()).sitemap)
			{
				if(cat.isListed==1)
				{
					strList.add(cat.title);
				}
			}

			int index = strList.indexOf(categoryName);
			String[] array = strList.toArray(new String[strList.size()]);
			
			// Only when the intent category is not a listed title is index 0 drawn here; otherwise
			// setupActionBar, which runs right after, filters to the found index. Any exception in
			// this method is logged and the rest of the setup is skipped.
			if(index==-1)
			{
				filterMarkersForType(0);
	        }
		}
	    catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) 
	{
		// A marker matches a waypoint of the current filter when its title and snippet equal the
		// waypoint's title and address, ignoring case. Each matching waypoint, paired with each
		// navigation whose extras hold a nonzero "Category" equal to the waypoint's category or
		// group, starts its own activity.
		for (IGWayPoint waypoint : waypoints) 
		{
			if(marker.getTitle().compareToIgnoreCase(waypoint.getTitle())==0 && marker.getSnippet().compareToIgnoreCase(waypoint.getAddress())==0)
			{
				for(IGNavigation navigation:IGNavigationManager.sharedNavigationManager(this.getActivity()).navigations)
				{
					if(navigation.extras.length()>0)
					{
						try 
						{
							// getInt throws JSONException when "Category" is missing or not
							// numeric; the catch below then skips this navigation.
							if(navigation.extras.getInt("Category")!=0)
							{
								if(navigation.extras.getInt("Category")==waypoint.getCategory() || navigation.extras.getInt("Category")==waypoint.getGroup())
								{
									String activity = navigation.activity;
									Class<?> clazz=null;
									
									try
									{
										// A name that fails to load as given is retried with the
										// com.pelnelix.iguide.parse. package prefix; if that also
										// fails, the catch below skips this navigation.
										clazz = Class.forName(activity);
									}
									catch(Exception e)
									{
										clazz = Class.forName("com.pelnelix.iguide.parse."+activity);
									}
									
									Intent intent = new Intent(this.getActivity(), clazz);

									JSONArray names = navigation.extras.names();
									
									if(names!=null)
									{
										Bundle bundle = new Bundle();
										
										for(int i=0;i<names.length();i++) 
										{
											String key=null;
											
											try 
											{
												key = names.getString(i);
											} 
											catch (JSONException e) 
											{
												e.printStackTrace();
											}
											
											try 
											{
												// Every extras value is copied as a string; a key
												// that failed to read is null here.
												bundle.putString(key, navigation.extras.getString(key));
											} 
											catch (JSONException e) 
											{
												e.printStackTrace();
											}
										}
										
										// The started screen reads this JSON text back under the
										// same key; IGWayPointFragment, for one, rebuilds the
										// waypoint from it with new JSONArray.
										bundle.putString("focusWayPoint", waypoint.fields(this.getActivity()).toString());
										intent.putExtras(bundle);
									}
									
									this.startActivity(intent);
								}
							}
						} 
						catch (ClassNotFoundException e) 
						{
							e.printStackTrace();
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
