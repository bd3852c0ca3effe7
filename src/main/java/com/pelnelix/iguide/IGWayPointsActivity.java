/*
 * Hosts the waypoints screen with its layout. The home item finishes the activity and other items
 * go to the superclass. The options menu returns true with no items inflated.
 */
package com.pelnelix.iguide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnelix.CVBWoodstock.R;

public class IGWayPointsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waypoints);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            result = true;
	            break;

	        default:
	            result = super.onOptionsItemSelected(item);
	     }

	     return result;
	}

}
