/*
 * Sets up the guide's main screen. It sets PIDataManager.showsDownloadActivity, starts the
 * registration service, and registers nine Parse-backed content types with the shared data
 * manager. It then plugs CVBEventsProvider into the shared events manager and asks the data
 * manager to try a version update against a fixed date. The class also styles the action bar and
 * wires a navigation drawer whose opening refreshes the menu fragment's version text.
 */
package com.pelnelix.cvbmadison;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.common.parse.PITypeContainer;
import com.pelnelix.cvbmadison.data.IGAttractions;
import com.pelnelix.cvbmadison.data.IGDeal;
import com.pelnelix.cvbmadison.data.IGDining;
import com.pelnelix.cvbmadison.data.IGEvents;
import com.pelnelix.cvbmadison.data.IGLodging;
import com.pelnelix.cvbmadison.data.IGParking;
import com.pelnelix.cvbmadison.data.IGShopping;
import com.pelnelix.cvbmadison.data.IGStay;
import com.pelnelix.cvbmadison.data.IGUnwind;
import com.pelnelix.cvbmadison.fragments.MadisonMenufragment;
import com.pelnelix.iguide.managers.parse.IGEventsManager;
import com.pelnelix.iguide.parse.IGMainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import madisongeorgia.pelnelix.com.CVBWoodstock.RegistrationIntentService;

public class CVBMainActivity extends IGMainActivity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



        // Static flag on PIDataManager, set here before the shared manager is built from the types
        // below.
        PIDataManager.showsDownloadActivity = true;
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // This runs on every onCreate, so a recreated activity starts the registration service
        // again.
        startService(intent);

        // Each container pairs a Parse subclass with three names. The "Events" and "Deal" strings
        // match the keys that CVBEventsProvider and DealsFragment later read from the manager's
        // items.
        PITypeContainer attractions = new PITypeContainer(IGAttractions.class, "Attractions","attractions","Attractions");
        PITypeContainer eat = new PITypeContainer(IGDining.class, "Dining","eat","Dining");
        PITypeContainer lodging = new PITypeContainer(IGLodging.class, "Lodging","lodging","Lodging");
        // The play container carries IGUnwind under the LocalDeals names, which are separate from
        // the Deal type that DealsFragment lists.
        PITypeContainer play = new PITypeContainer(IGUnwind.class, "LocalDeals","localdeals","LocalDeals");
        PITypeContainer shop = new PITypeContainer(IGShopping.class, "Shopping","shop","Shopping");
        PITypeContainer parking = new PITypeContainer(IGParking.class, "Parking","parking","Parking");
        PITypeContainer event = new PITypeContainer(IGEvents.class, "Events","events","Events");
        PITypeContainer stay = new PITypeContainer(IGStay.class, "Stay","stay","Stay");
        PITypeContainer deal = new PITypeContainer(IGDeal.class, "Deal","deal","Deal");

        // This is the order handed to the data manager. It differs from the declaration order:
        // shop comes before play, and parking and deal come last.
        final ArrayList<PITypeContainer> containers = new ArrayList<PITypeContainer>()
        {
            {
                // The anonymous subclass's initializer block adds the containers. It can read
                // these locals because none of them is ever reassigned.
                add(attractions);
                add(eat);
                add(lodging);
                add(shop);
                add(play);
                add(event);
                add(stay);
                add(parking);
                add(deal);
            }
        };

        // Hands the ordered list to the shared data manager; the update check below reaches it
        // again through sharedDataManager(this).
        PIDataManager.sharedDataManagerWithTypes(this, containers);
        // Given the application context rather than this activity, so the provider holds no
        // reference to the activity.
        IGEventsManager.sharedEventsManager(this).provider = new CVBEventsProvider(getApplicationContext());
        // March 1, 2015, in the device's local time zone.
        GregorianCalendar calendar = new GregorianCalendar(2015,Calendar.MARCH,1);
        long lastUpdatetime = calendar.getTimeInMillis();
        try
        {
            // Any exception from the update attempt is printed and ignored, so onCreate still
            // completes.
            PIDataManager.sharedDataManager(this).tryUpdateVersion(1.0f, 1.0f, lastUpdatetime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Lets the base class build the bar first, then turns on the home icon, up arrow and title and
     * applies the plain top-bar background.
     */
    public void setupActionBar(LayoutInflater inflator)
    {
        super.setupActionBar(inflator);


        getActionBar().setDisplayShowHomeEnabled(true);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setDisplayShowTitleEnabled(true);


        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_top_bar_background));


    }

    /**
     * Fills the inherited mDrawerLayout and mDrawerToggle fields itself instead of calling the
     * base version.
     */
    public void setupDrawer()
    {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mainContainer);
        mDrawerToggle = new ActionBarDrawerToggle(this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer icon to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view)
            {

                // The title stays empty whether the drawer is open or closed.
                getActionBar().setTitle("");

            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {

                getActionBar().setTitle("");


                android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                // Expects the fragment with id fragment2 to be an attached MadisonMenufragment;
                // its version text is refreshed each time the drawer opens.
                MadisonMenufragment frag = (MadisonMenufragment)fm.findFragmentById(R.id.fragment2);

                frag.setVersionText();
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
}
