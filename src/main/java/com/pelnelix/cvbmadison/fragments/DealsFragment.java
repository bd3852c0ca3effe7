/*
 * Lists the shared data manager's "Deal" items that are running now, meaning Start is before the
 * current time and End is after it. While its view exists, the fragment listens for the package's
 * DATA_LOADED broadcast. A broadcast whose Class extra is "deal" refilters the items and redraws
 * the list. Each row shows the deal's image and text fields, with buttons that open its website or
 * a maps link built from its address. Tapping a row also opens the website.
 */
package com.pelnelix.cvbmadison.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.PIBitmapUtils;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.cvbmadison.data.IGDeal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class DealsFragment extends Fragment
{

    /**
     * Running deals found when the view was built; later refreshes replace the adapter's list, not
     * this field.
     */
    ArrayList<IGDeal> deals;
    ListView listView;
    IGMenuAdapter adapter;
    /**
     * A new receiver is made each time the view is created and is unregistered again in
     * onDestroyView.
     */
    PIDataLoadedBroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        IntentFilter iF = new IntentFilter();
        // Only broadcasts whose action is this package name plus ".DATA_LOADED" reach the
        // receiver.
        iF.addAction(getActivity().getPackageName() + ".DATA_LOADED");

        receiver = new PIDataLoadedBroadcastReceiver();

        try
        {
            getActivity().unregisterReceiver(receiver);
        }
        catch (Exception ex)
        {
            // the receiver was not registered yet
        }

        try
        {

            // If registration throws, the list is still shown but broadcasts never refresh it.
            getActivity().registerReceiver(receiver, iF);

        }
        catch (Exception ex)
        {

        }




        try
        {
            // Any failure here leaves an empty list. For example, a missing "Deal" entry passes
            // null to running, whose loop throws, and the catch substitutes an empty ArrayList.
            deals = running((ArrayList) PIDataManager.sharedDataManager(getActivity()).items.get("Deal"));
        }
        catch (Exception ex)
        {
            deals = new ArrayList<IGDeal>();
            ex.printStackTrace();
        }

        View v = inflater.inflate(R.layout.deals, container, false);


        listView = (ListView)v.findViewById(R.id.listView);

        adapter = new IGMenuAdapter(getActivity(), deals);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads through the adapter so the position matches the list on screen, even after
                // a broadcast has replaced it.
                IGDeal obj = adapter.deals.get(position);
                // Opens the deal's Website value with whatever app handles ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.getString("Website")));
                getActivity().startActivity(i);
            }
        });


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The receiver registered for this view goes with it, so a new view does not add a
        // second one.
        try
        {
            getActivity().unregisterReceiver(receiver);
        }
        catch (Exception ex)
        {
            // the receiver was not registered
        }
    }

    // keep only the deals that are currently running
    static ArrayList<IGDeal> running(ArrayList<IGDeal> tmpdeals)
    {
        // Builds a new list and leaves the input untouched. A null input list, or a deal whose
        // Start or End date is null, throws; both callers catch this.
        ArrayList<IGDeal> deals = new ArrayList<IGDeal>();
        for(IGDeal deal: tmpdeals)
        {
            Date d = new Date();
            // Both bounds are strict. A deal with Start yesterday and End tomorrow is kept; one
            // whose End has passed, or whose Start equals the current instant, is dropped. The
            // current time is taken again for each deal.
            if(deal.getDate("Start").compareTo(d) < 0 && deal.getDate("End").compareTo(d) > 0)
            {
                deals.add(deal);
            }
        }
        return deals;
    }
    /**
     * Refilters the "Deal" items whenever a DATA_LOADED broadcast names the deal class.
     */
    public class PIDataLoadedBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The Class extra is compared ignoring case, so "Deal" and "deal" both trigger a
            // reload; any other class is ignored.
            if(intent.getStringExtra("Class").compareToIgnoreCase("deal") == 0)
            {
                {
                    try
                    {
                        // Only adapter.deals is replaced. If loading or filtering throws, the
                        // adapter keeps its previous list and nothing is redrawn.
                        adapter.deals = running((ArrayList) PIDataManager.sharedDataManager(getActivity()).items.get("Deal"));
                        adapter.notifyDataSetChanged();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Binds each running deal to a deals_list_item row and reuses recycled row views.
     */
    public class IGMenuAdapter extends BaseAdapter
    {
        Context context;

        /**
         * Public so the receiver can swap in a freshly filtered list; getCount and getView read it
         * on every call.
         */
        public List<IGDeal> deals;

        public IGMenuAdapter(Context context, List<IGDeal> objects) {
            deals = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {



            if (convertView == null) {
                // This cast needs the context to be an Activity; the fragment passes
                // getActivity().
                convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.deals_list_item, null);
            }



            ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

            TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            TextView txtBusiness = (TextView) convertView.findViewById(R.id.txtBusiness);
            TextView txtDealTerms = (TextView) convertView.findViewById(R.id.txtDealTerms);
            TextView txtValidity = (TextView) convertView.findViewById(R.id.txtValidity);
            TextView txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);


            ImageButton btnMap = (ImageButton)convertView.findViewById(R.id.btnMap);
            ImageButton btnWebsite = (ImageButton)convertView.findViewById(R.id.btnWebsite);


            final IGDeal obj = deals.get(position);
            Bitmap bitmap = PIBitmapUtils.getBitmap(obj.getString("Image"), context);

            // When no bitmap is returned, the image view is emptied, so a recycled row does not
            // keep the last deal's picture.
            if(bitmap != null)
            {
                imgIcon.setImageBitmap(bitmap);
            }
            else
            {
                imgIcon.setImageDrawable(null);
            }

            txtTitle.setText(obj.getString("Name"));
            txtBusiness.setText(obj.getString("Business"));
            txtValidity.setText(obj.getString("Validity"));
            txtDealTerms.setText(obj.getString("DealTerms"));
            txtAddress.setText(obj.getString("Address"));



            // Listeners are set again on every bind, replacing those of the recycled row. They
            // capture this row's deal in obj, so each button acts on the deal shown.
            btnWebsite.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Uri website = Uri.parse(obj.getString("Website"));
                    if(website != null)
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW, website);
                        context.startActivity(i);
                    }
                }
            });

            btnMap.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The address is appended, encoded, as the maps saddr parameter.
                    Uri website = Uri.parse("http://maps.google.com/maps?saddr=" + Uri.encode(obj.getString("Address")));
                    if(website != null)
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW, website);
                        context.startActivity(i);
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return deals.size();
        }

        @Override
        public Object getItem(int position) {
            return deals.get(position);
        }

        /**
         * Every row reports id 0; the item click handler works from the position instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

    }
}
