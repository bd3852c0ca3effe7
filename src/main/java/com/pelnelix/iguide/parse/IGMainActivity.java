/*
 * Base main screen: lays out activity_main, enables the action bar's home button and leaves
 * building the drawer toggle to the subclass. The toggle then gets the events it depends on:
 * syncState after restore, configuration changes, and menu taps, which it handles before the
 * default menu handling. Each resume also runs the shared data manager's resume check.
 */
package com.pelnelix.iguide.parse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;

/**
 * The main screen: the tile grid with the menu in a drawer. Subclasses build the drawer toggle in
 * setupDrawer.
 */
public abstract class IGMainActivity extends FragmentActivity {

	public DrawerLayout mDrawerLayout;
	public ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupActionBar(getLayoutInflater());
		// This runs after setContentView so the subclass can find the DrawerLayout. The callbacks
		// below use mDrawerToggle with no null check, so setupDrawer must set it.
		setupDrawer();
	}

	public void setupActionBar(LayoutInflater inflator) {
		getActionBar().setHomeButtonEnabled(true);
	}

	public abstract void setupDrawer();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate comes after the instance state is restored, so the indicator matches a
		// drawer that was restored open or closed.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs the data manager's resume check once CVBMainActivity has created the manager.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Any exception from the resume check is printed, so resuming the screen never fails
			// because of it.
			PIDataManager.sharedDataManager(this).didResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
