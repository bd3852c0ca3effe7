package com.pelnelix.iguide.parse;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.iguide.fragments.parse.IGMapFragment;

/**
 * Hosts the map fragment, which reads this activity's intent ("category") and handles the home
 * button and the map-type toggle; this activity only supplies the menu holding that toggle.
 */
public class IGMapActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Only on a fresh start. After recreation the restored fragment is kept rather than
		// doubled.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, IGMapFragment.newInstance()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
