/*
 * Picks one of two screens from the intent extras: a single-waypoint fragment, or a list built
 * from the category id in "Category". The id is resolved to a category through IGSitemapManager.
 * That category's name becomes the title and keys the waypoints in the shared PIDataManager's
 * items, and the adapter gets those waypoints together with the extras bundle.
 */
package com.pelnelix.iguide.parse;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.iguide.adapters.parse.IGWayPointsAdapter;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.fragments.parse.IGWayPointFragment;
import com.pelnelix.iguide.managers.IGSitemapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the waypoints of the category in the "Category" extra; with a "focusWayPoint" extra it
 * shows that one waypoint instead.
 */
public class IGWayPointsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		// This returns before setContentView, so the fragment fills the content view and the list
		// layout and up button are never set up.
		if (extras.getString("focusWayPoint") != null) {
			// Skipped on recreation, when the restored fragment is already there.
			if (savedInstanceState == null)
				getFragmentManager().beginTransaction().add(android.R.id.content, new IGWayPointFragment()).commit();
			return;
		}

		setContentView(R.layout.activity_waypoints);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The list starts empty, so if the lookup below fails the adapter still gets a list and
		// the screen shows no rows.
		List<IGWayPoint> waypoints = new ArrayList<IGWayPoint>();
		try {
			// The extra is a number held as a string, such as "3". A missing or non-numeric value
			// throws here and is caught below, and the default title stays.
			String name = IGSitemapManager.sharedSitemapManager(this).getCategoryByCategory(Integer.parseInt(extras.getString("Category"))).name;
			getActionBar().setTitle(name);
			// The title is set before this lookup, so it still shows if reading the waypoints
			// fails.
			waypoints = (List<IGWayPoint>) PIDataManager.sharedDataManager(this).items.get(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		IGWayPointsAdapter adapter = new IGWayPointsAdapter(this, waypoints);
		adapter.bundle = extras;
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
