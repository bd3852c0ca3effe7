/*
 * Shows a list of calendar events with an action-bar dropdown that filters it by month. When the
 * activity is created, the fragment registers as the shared events manager's callback and asks for
 * page 0. evensLoaded then moves to the UI thread, stores the list, and init groups it by month
 * and installs a new adapter. setupActionBar rebuilds the dropdown from that grouping, and
 * onNavigationItemSelected swaps the adapter's contents.
 */
package com.pelnelix.iguide.fragments.parse;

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
import com.pelnelix.iguide.adapters.parse.IGEventsAdapter;
import com.pelnelix.iguide.callbacks.parse.OnEventsLoaded;
import com.pelnelix.iguide.data.parse.IGEvent;
import com.pelnelix.iguide.managers.parse.IGEventsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class IGEventsFragment extends ListFragment implements OnEventsLoaded, ActionBar.OnNavigationListener {
	
	IGEventsAdapter adapter;
	/**
	 * Events keyed by month name; null until the first load, which keeps setupActionBar from
	 * building a dropdown.
	 */
	public HashMap<String, ArrayList<IGEvent>> groupedEvents;
	public ArrayList<IGEvent> events;

	public static IGEventsFragment newInstance() {
        IGEventsFragment fragment = new IGEventsFragment();
        return fragment;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.theme_color)));
		getListView().setDividerHeight(1);
		
		// Set before requesting the load, so a result from the manager finds this fragment as its
		// callback.
		IGEventsManager.sharedEventsManager(getActivity()).eventsCallback = this;
		IGEventsManager.sharedEventsManager(getActivity()).loadCalendarEventsOfPage(0);
		getListView().setEmptyView(getActivity().findViewById(R.id.empty));
		// On this first call groupedEvents is still null, so only the bar styling and up button
		// are applied.
		setupActionBar();
	}	

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	public void evensLoaded(ArrayList<IGEvent> _events) {
		// With no activity attached, the result is dropped.
		if (getActivity() != null) {
			// The list and action bar must be changed on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					events = _events;
					init();
					setupActionBar();					
				}
			});
		}
	}
	
	public void setupActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_top_bar_background));
		
		if (groupedEvents != null) {
	        ArrayList<String> strList = new ArrayList<String>();
	        
	        int totalEvents = 0;
	        
	        // Adds one entry per month, with a count only where that month has events; this order
	        // keeps entry i+1 aligned with months.get(i) in onNavigationItemSelected.
	        for (String month : IGEventsManager.months) {
	            ArrayList<IGEvent> tmpevents = groupedEvents.get(month);
	            if (tmpevents == null) {
	            	strList.add(month);
	            	continue;
	            }
	            
	            totalEvents += tmpevents.size();
	            
	            strList.add(month + " (" + tmpevents.size() + ")");
	        }
	        
	        // If no month has events, no dropdown is installed; otherwise "All" goes to index 0,
	        // so 5 events give "All (5)" and each month moves one place down.
	        if (totalEvents > 0) {
		        strList.add(0, "All (" + events.size() + ")");
		        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		        
		        filterOptions = strList.toArray(new String[strList.size()]);
		        
				actionBar.setListNavigationCallbacks(
					new ArrayAdapter<String>(getActionBarThemedContextCompat(), R.layout.dropdown_list_item, R.id.txt, filterOptions), this);
	        }
		}		
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Context getActionBarThemedContextCompat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? getActivity().getActionBar().getThemedContext() : getActivity();
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().finish();
				return true;
	        default:
	            return super.onOptionsItemSelected(item);
		}
	}
	
	String [] filterOptions;
	
	/**
	 * Position 0 shows every event; position p shows months.get(p - 1), or an empty list if that
	 * month has no group.
	 */
	public boolean onNavigationItemSelected(int position, long id) {
		if (position == 0) {
			if (adapter != null) {
				adapter.setEvents(events);
			}
		} else {
			ArrayList<IGEvent> tmpevents = groupedEvents.get(IGEventsManager.months.get(position-1));
			if (tmpevents == null) {
				tmpevents = new ArrayList<IGEvent>();
			}
			
			
			adapter.setEvents(tmpevents);
		}
		
        return true;
    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		return v;
	}
	
	private void init() {
		// Each load recomputes the grouping from the full list and replaces the previous map and
		// adapter.
		groupedEvents = IGEventsManager.sharedEventsManager(getActivity()).groupedEvents(events);
		adapter = new IGEventsAdapter(getActivity(), events);
		setListAdapter(adapter);
	}
}
