/*
 * Opens the deals list as a fragment that fills the screen, with an up button that closes this
 * screen.
 */
package com.pelnelix.cvbmadison;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.pelnelix.cvbmadison.fragments.DealsFragment;

/**
 * Hosts DealsFragment, the list of the deals running now.
 */
public class DealsActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DealsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up finishes the activity and does not navigate to a parent, so the user goes back to
        // whichever screen opened this one.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
