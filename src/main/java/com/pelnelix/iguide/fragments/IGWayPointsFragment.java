/*
 * Lists the waypoints of the category named in the intent, with an action bar drop-down that shows
 * either all of them or one group. The groups are keyed by the value of the field named in the
 * intent's Filter extra. onCreateView first runs init to load both the flat and the grouped lists,
 * then setupActionBar builds the drop-down from the group keys. onActivityCreated runs after that;
 * it wraps the flat list in the adapter and scrolls to the focus waypoint. Drop-down choices swap
 * the adapter's list, and focus reads selectedOption to search the list currently shown.
 */
package com.pelnelix.iguide.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.iguide.adapters.IGWayPointsAdapter;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.managers.IGSitemapManager;
import com.pelnelix.iguide.managers.IGWayPointsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IGWayPointsFragment extends ListFragment implements ActionBar.OnNavigationListener{
	
	IGWayPointsAdapter adapter;
	IGWayPoint focusWayPoint;
	
	/**
	 * Every waypoint of the category, shown under All; it stays empty if loading fails.
	 */
	ArrayList<IGWayPoint> waypoints = new ArrayList<IGWayPoint>();
	
	/**
	 * Waypoints keyed by their value of the Filter field; the keys become the drop-down options.
	 */
	HashMap<String, ArrayList<IGWayPoint>> groupedWaypoints = new HashMap<String, ArrayList<IGWayPoint>>();
	
	/**
	 * Drop-down labels with All at position 0 and the group keys after it; null when there are no
	 * groups.
	 */
	String[] filterOptions;
	
	/**
	 * Drop-down position now shown, with 0 meaning All; focus uses it to pick which list to
	 * search.
	 */
	int selectedOption;
	
	public static IGWayPointsFragment newInstance() {
		IGWayPointsFragment mf = new IGWayPointsFragment();
		return mf;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Starts on the full list, which init has already filled because onCreateView runs before
        // this method.
        adapter = new IGWayPointsAdapter(getActivity(), waypoints);
        

        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.theme_color)));
        getListView().setDividerHeight(1);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListAdapter(adapter); 
        
        if (focusWayPoint != null) {
        	focus(focusWayPoint);
        }
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }
    
    /**
     * Selects the row of the list now shown whose entry has the same category and the same title
     * and address, the last two ignoring case. With no match the index stays -1 and the selection
     * is left alone.
     */
    public void focus(IGWayPoint waypoint) {
    	int index = -1;
    	
    	if (selectedOption == 0) {
    		for(IGWayPoint _waypoint : waypoints) {
    			if (_waypoint.getCategory() == waypoint.getCategory() && _waypoint.getTitle().compareToIgnoreCase(waypoint.getTitle()) == 0 && _waypoint.getAddress().compareToIgnoreCase(waypoint.getAddress()) == 0) {
    				index = waypoints.indexOf(_waypoint);
    			}
    		}
    	} else {
			for(IGWayPoint _waypoint : groupedWaypoints.get(filterOptions[selectedOption])) {
    			if (_waypoint.getCategory() == waypoint.getCategory() && _waypoint.getTitle().compareToIgnoreCase(waypoint.getTitle()) == 0 && _waypoint.getAddress().compareToIgnoreCase(waypoint.getAddress()) == 0) {
    				index = groupedWaypoints.get(filterOptions[selectedOption]).indexOf(_waypoint);
    			}
    		}
    		
    		
    	}
		if (index > -1) {
			getListView().setSelection(index);
			getListView().requestFocus();
		}
    }
	
	/**
	 * The drop-down appears only when grouping produced keys. The keys come in HashMap iteration
	 * order, which is not sorted, and All is put before them, so option i above 0 shows
	 * groupedWaypoints.get(filterOptions[i]). With no keys, selectedOption stays 0 and focus
	 * searches the full list.
	 */
	public void setupActionBar() {
		final ActionBar actionBar = getActivity().getActionBar();

		actionBar.setDisplayShowHomeEnabled(true);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_top_bar_background));

		ArrayList<String> strList = new ArrayList<String>();
		

		Iterator<String> iter = groupedWaypoints.keySet().iterator();
		while (iter.hasNext()) {
			strList.add(iter.next());
		}
		
		if (strList.size() > 0)  {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			strList.add(0, "All");
			filterOptions = strList.toArray(new String[strList.size()]);
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActionBarThemedContextCompat(),
					R.layout.dropdown_list_item, 
					R.id.txt, 
					filterOptions);
	
			actionBar.setListNavigationCallbacks(adapter, this);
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
	
	/**
	 * Position 0 is All and restores the full list; any other position swaps in that option's
	 * group.
	 */
	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		if (position == 0) {
			if (adapter != null) {
				adapter.setWayPoints(waypoints);
			}
		} else {
			adapter.setWayPoints(groupedWaypoints.get(filterOptions[position]));
		}
		selectedOption = position;
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		init();

		setupActionBar();
		
		return v;
	}
	
	private void init() {
		Bundle bundle = getActivity().getIntent().getExtras();
		// Category comes as a string and is parsed to an int, so a non-numeric value throws
		// NumberFormatException here; Filter names the field to group by.
		int category = Integer.parseInt(bundle.getString("Category"));
		IGSitemapManager.sharedSitemapManager(getActivity()).getCategoryByCategory(category);
		String filter = bundle.getString("Filter");
	

		try {
			// A missing key leaves focusWayPoint null, and onActivityCreated then skips focus.
			focusWayPoint = (IGWayPoint) bundle.get("focusWayPoint");
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// A list that fails to load stays empty, so setupActionBar and the adapter get no
		// waypoints instead of null.
		try {
			waypoints = IGWayPointsManager.sharedWaypointsManager(getActivity()).filteredWayPointsOfType(category);
			groupedWaypoints = IGWayPointsManager.sharedWaypointsManager(getActivity()).filteredGroupedWaypointsByField(category, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
