/*
 * Shows calendar events fetched through the shared IGEventsManager as a list, with an action-bar
 * dropdown that filters them by month. On activity creation the fragment registers itself as the
 * manager's events callback and asks for page 0. When evensLoaded fires, the result is applied on
 * the UI thread: init builds the month grouping and the adapter, then setupActionBar rebuilds the
 * dropdown. Picking a dropdown entry swaps the adapter's list, using the events and groupedEvents
 * fields filled by that load.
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
import com.pelnelix.iguide.adapters.IGEventsAdapter;
import com.pelnelix.iguide.callbacks.parse.OnEventsLoaded;
import com.pelnelix.iguide.data.parse.IGEvent;
import com.pelnelix.iguide.managers.parse.IGEventsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class IGEventsFragment extends ListFragment implements OnEventsLoaded, ActionBar.OnNavigationListener {

    /**
     * Full list from the latest load; the adapter is built over it and the "All" entry puts it
     * back.
     */
    public ArrayList<IGEvent> events;
    /**
     * Month name to that month's events, as returned by the manager. It stays null until the first
     * load, which keeps setupActionBar from building the dropdown.
     */
    public HashMap<String, ArrayList<IGEvent>> groupedEvents;
    IGEventsAdapter adapter;

    /**
     * Dropdown labels: index 0 is "All", and index n is the month at index n - 1 of
     * IGEventsManager.months.
     */
    String[] filterOptions;


    public static IGEventsFragment newInstance() {

        IGEventsFragment mf = new IGEventsFragment();

        return mf;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.theme_color)));
        getListView().setDividerHeight(1);

        // The manager holds one callback field, so this fragment replaces any earlier receiver of
        // loaded events.
        IGEventsManager.sharedEventsManager(getActivity()).eventsCallback = this;
        IGEventsManager.sharedEventsManager(getActivity()).loadCalendarEventsOfPage(0);

        // The empty view is looked up in the activity's layout, not in the fragment's list view.
        getListView().setEmptyView(getActivity().findViewById(R.id.empty));
        // On a first start groupedEvents is still null here, so only the bar styling is applied;
        // the dropdown comes from the second call after loading.
        setupActionBar();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

    }


    /**
     * Posts the result to the UI thread because init and setupActionBar touch views; if the
     * fragment is no longer attached to an activity, the result is dropped.
     */
    @Override
    public void evensLoaded(final ArrayList<IGEvent> _events) {


        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    events = _events;
                    init();
                    setupActionBar();
                }
            });

    }

    /**
     * Labels follow IGEventsManager.months order, with a count only for months that have an entry
     * in groupedEvents. For example, 3 events in the first month and none in the second give "All
     * (3)", "<first> (3)", "<second>". If no month holds any event, the dropdown is not installed.
     */
    public void setupActionBar() {
        // Set up the action bar.
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_top_bar_background));

        if (groupedEvents != null) {

            ArrayList<String> strList = new ArrayList<String>();

            int totalEvents = 0;
            for (String month : IGEventsManager.months) {
                ArrayList<IGEvent> tmpevents = groupedEvents.get(month);
                if (tmpevents == null) strList.add(month);
                else {
                    totalEvents += tmpevents.size();
                    strList.add(month + " (" + tmpevents.size() + ")");
                }
            }
            if (totalEvents > 0) {
                // The "All" count is the size of the full list, not the sum of the month counts.
                strList.add(0, "All (" + events.size() + ")");

                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                // Set up the dropdown list navigation in the action bar.

                filterOptions = strList.toArray(new String[strList.size()]);
                actionBar.setListNavigationCallbacks(
                        // Specify a SpinnerAdapter to populate the dropdown list.
                        new ArrayAdapter<>(
                                getActionBarThemedContextCompat(),
                                R.layout.dropdown_list_item,
                                R.id.txt,
                                filterOptions),
                        this);
            }
        }
    }

    /**
     * The action bar's themed context makes the dropdown rows match the bar; older platform
     * versions fall back to the activity.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Context getActionBarThemedContextCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                ? getActivity().getActionBar().getThemedContext() : getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret;
        // Handle item selection
        switch (item.getItemId()) {

            // The home/up button closes the hosting activity.
            case android.R.id.home:
                getActivity().finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;

    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {

        // Position 0 is "All"; other positions map to months at position - 1, and a month absent
        // from groupedEvents shows an empty list.
        if (position == 0) {
            if (adapter != null)
                adapter.setEvents(events);
        } else {

            ArrayList<IGEvent> tmpevents = groupedEvents.get(IGEventsManager.months.get(position - 1));
            if (tmpevents == null) tmpevents = new ArrayList<>();
            adapter.setEvents(tmpevents);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);


        return v;
    }

    private void init() {



        // Grouping is stored before the callback calls setupActionBar, so the dropdown is built
        // from the new map.
        groupedEvents = IGEventsManager.sharedEventsManager(getActivity()).groupedEvents(events);
        adapter = new IGEventsAdapter(getActivity(), events);
        setListAdapter(adapter);

    }


}
