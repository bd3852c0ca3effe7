/*
 * Hosts the events screen. It sets the events layout and paints the action bar with the plain
 * top-bar drawable. The home item closes the activity, and every other item goes to the
 * superclass. onCreateOptionsMenu returns true without inflating anything, so the options menu has
 * no items.
 */
package com.pelnelix.iguide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnelix.CVBWoodstock.R;

public class IGEventsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events);
		setupActionBar(getLayoutInflater());
		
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
	public void setupActionBar(LayoutInflater inflater) {
		// The first call's result is discarded; the second call sets the background and needs the
		// theme to provide an action bar.
		getActionBar();
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.plain_top_bar_background));
	}

}
