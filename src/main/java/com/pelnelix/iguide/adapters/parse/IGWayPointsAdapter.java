/*
 * Binds a list of IGWayPoint records to list rows, each showing a title, address, phone,
 * description and image, plus map, phone, website and details buttons. getView inflates or reuses
 * a row, caches its child views in a ViewHolder kept as the row tag, fills in the text, and
 * enables each button only when the waypoint has the data it needs. It then attaches click
 * listeners that start a navigation, map, call, browser or details activity. Each button carries
 * its waypoint as its tag, so a listener reads the row's current item when it is clicked. The map
 * button also relies on the public bundle, which the caller must assign before any map tap.
 */
package com.pelnelix.iguide.adapters.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.PIBitmapUtils;
import com.pelnelix.cvbmadison.DetailsActivity;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.fragments.parse.IGMapFragment;
import com.pelnelix.iguide.managers.IGSitemapManager;
import com.pelnelix.iguide.parse.IGMapActivity;
import com.pelnelix.iguide.views.IGImageButton;

import java.util.List;

public class IGWayPointsAdapter extends BaseAdapter {

    List<IGWayPoint> waypoints;
    Context context;
    /**
     * Supplied by the caller. The map button reads a numeric "Category" string from it and writes
     * the focused waypoint into it, so the caller's own bundle is changed.
     */
    public Bundle bundle;
    /**
     * The list is stored as given, not copied. The context must be an Activity, because getView
     * casts it to inflate rows.
     */
    public IGWayPointsAdapter(Context context, List<IGWayPoint> waypoints) {
        this.waypoints = waypoints;
        this.context = context;
    }

    /**
     * Replaces the backing list and asks attached lists to redraw with the new items.
     */
    public void setWayPoints(List<IGWayPoint> waypoints) {
        this.waypoints = waypoints;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Assumes a non-null list; an empty list gives zero rows.
        return waypoints.size();
    }

    @Override
    public Object getItem(int position) {
        return waypoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the waypoint's unique identifier, not from its position.
        return waypoints.get(position).getUniqueidentifier();
    }

    public List<IGWayPoint> getWayPoints()
    {
        // Returns the adapter's own list, so changes to it show up on the next redraw.
        return this.waypoints;
    }

    @Override
    public View getView(int position, View _view, ViewGroup parent) {

        ViewHolder holder;
        final View view;
        // A null view means no row is being recycled, so a new one is inflated and its child
        // lookups are cached once in the holder.
        if (_view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.waypoint_list_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            holder.txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            holder.txtPhone = (TextView) view.findViewById(R.id.txtPhone);
            holder.txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            holder.imgMain = (ImageView) view.findViewById(R.id.imgMain);
            holder.btnMap = (IGImageButton) view.findViewById(R.id.btnMap);
            holder.btnPhone = (IGImageButton) view.findViewById(R.id.btnPhone);
            holder.btnWebsite = (IGImageButton) view.findViewById(R.id.btnWebsite);
            holder.btnMore = (IGImageButton) view.findViewById(R.id.btnMore);
            holder.layoutAmenities = (LinearLayout) view.findViewById(R.id.layoutAmenities);
            view.setTag(holder);
        } else {
            view = _view;
            holder = (ViewHolder) view.getTag();
        }

        final IGWayPoint waypoint = waypoints.get(position);

        IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(waypoint.getCategory());
        holder.txtTitle.setText(waypoint.getTitle());
        holder.txtAddress.setText(waypoint.getAddress());
        holder.txtPhone.setText(waypoint.getPhone());
        holder.txtDescription.setText(waypoint.getDescription());
        // The amenities strip is hidden for every row.
        holder.layoutAmenities.setVisibility(View.GONE);


        // The waypoint goes on each button's tag so a recycled row's listeners act on the item it
        // now shows, not the one it was created for.
        holder.btnMap.setTag(waypoint);
        holder.btnPhone.setTag(waypoint);
        holder.btnWebsite.setTag(waypoint);
        holder.btnMore.setTag(waypoint);

        // Enable/Disable the button based on the URL availability.
        // map url
        if (waypoint.getLatitude() != 0 && waypoint.getLongitude() != 0)
            holder.btnMap.setEnabled(true);
        else
            holder.btnMap.setEnabled(false);

        // phone
        if (waypoint.getPhone() != null) {
            // A phone made only of spaces, such as "   ", trims to length zero and leaves the
            // button disabled.
            if (waypoint.getPhone().trim().length() == 0)
                holder.btnPhone.setEnabled(false);
            else
                holder.btnPhone.setEnabled(true);
        } else {
            holder.btnPhone.setEnabled(false);
        }

        // website
        if (waypoint.getWebsite() != null) {
            if (waypoint.getWebsite().trim().length() == 0)
                holder.btnWebsite.setEnabled(false);
            else
                holder.btnWebsite.setEnabled(true);
        } else {
            holder.btnWebsite.setEnabled(false);
        }

        // OR-ing in the underline flag is harmless when a recycled row already has it.
        holder.txtAddress.setPaintFlags(holder.txtAddress.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        /* Tapping the address launches navigation in a map application (i.e Google Maps) */
        final ViewHolder holder1 = holder;
        // The address is read from the TextView at click time. Spaces and commas are left
        // unencoded, and the resulting google.navigation query is handled by a navigation app.
        holder.txtAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent geoIntent = new Intent(

				android.content.Intent.ACTION_VIEW, Uri.parse(
						"google.navigation:q="+
						Uri.encode(holder1.txtAddress.getText()
								.toString(), " ,")));
				context.startActivity(geoIntent);

			}
		});

        holder.btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {

                    IGWayPoint waypoint = (IGWayPoint) view.getTag();

                    Intent intent = new Intent(context, IGMapActivity.class);
                    Bundle bundle = new Bundle();
                    // The same serialized waypoint is put in a fresh extras bundle for the map
                    // activity and into the shared adapter bundle. It is also set on
                    // IGMapFragment's static field.
                    bundle.putString("focusWayPoint", waypoint.fields(context).toString());
                    intent.putExtras(bundle);

                    Bundle bundle2 = IGWayPointsAdapter.this.bundle;
                    IGMapFragment.focusWayPoint = waypoint;
                    bundle2.putString("focusWayPoint",waypoint.fields(context).toString());
                    // Throws if the bundle's "Category" value is missing or not an integer string.
                    int category = Integer.parseInt(bundle2.getString("Category"));

                    // The numeric category is turned into its sitemap title before it is passed
                    // along.
                    intent.putExtra("category", IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(category).title);
                    context.startActivity(intent);
                }
            }
        });

        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    IGWayPoint waypoint = (IGWayPoint) view.getTag();
                    Intent intent = new Intent(context, DetailsActivity.class);                    
                    // Only the waypoint's "detail" field is passed to the details screen.
                    intent.putExtra("detail", waypoint.getString("detail"));
                    context.startActivity(intent);
                }
            }
        });

        holder.btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {

                    IGWayPoint waypoint = (IGWayPoint) view.getTag();
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // needs the CALL_PHONE permission on Android.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + waypoint.getPhone()));
                    context.startActivity(intent);
                }
            }
        });

        holder.btnWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {

                    IGWayPoint waypoint = (IGWayPoint) view.getTag();
                    String url = waypoint.getWebsite();
                    if (url != null) {
                        if (!url.contains("http://") && !url.contains("https://"))
                            url = "http://" + url;

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        context.startActivity(intent);

                    }
                }
            }
        });

        if(waypoint.getImage() != null) {
            // The image is first loaded through the "imgFile" field at a requested size of 235 by
            // 250. If that fails, the name is retried with a ".png" or ".jpeg" suffix removed, or,
            // when it has neither, with ".png" and then ".jpeg" added.
            Bitmap bmp = PIBitmapUtils.getOptimizedBitmap(waypoint.getString("imgFile"),getContext(),235,250,false);
            // The fallback works from the image name, not from imgFile. contains and replace
            // remove every ".png" occurrence, so "hotel.png" is retried as "hotel".
            if(bmp == null)
            {
                if(waypoint.getImage().contains(".png")) {
                    String str = waypoint.getImage().replace(".png", "");
                    bmp = PIBitmapUtils.getBitmap(str,context);
                    Log.d("Pelnelix","if : "+str);
                }
                else if(waypoint.getImage().contains(".jpeg")) {
                    String str = waypoint.getImage().replace(".jpeg", "");
                    bmp = PIBitmapUtils.getBitmap(str,context);
                    Log.d("Pelnelix","else if : "+str);
                }
            }
            if(bmp == null)
            {
                // Only names without either suffix reach these tries. For example, "hotel" tries
                // "hotel.png" and then "hotel.jpeg". A name that had a suffix and still failed
                // skips both.
                if(!waypoint.getImage().contains(".png") && !waypoint.getImage().contains(".jpeg")) {
                    String str = waypoint.getImage() + ".png";
                    bmp = PIBitmapUtils.getBitmap(str,context);
                    Log.d("Pelnelix","if : "+str);
                }
                if(bmp == null && !waypoint.getImage().contains(".png") && !waypoint.getImage().contains(".jpeg")) {
                    String str = waypoint.getImage() + ".jpeg";
                    bmp = PIBitmapUtils.getBitmap(str,context);
                    Log.d("Pelnelix","else if : "+str);
                }
            }
            // If every attempt fails, the launcher icon is shown so that no stale image stays in a
            // recycled row.
            if(bmp != null) {
                Log.d("Pelnelix","bitmap images not null");
                holder.imgMain.setImageBitmap(bmp);
            }
            else
                holder.imgMain.setImageResource(R.drawable.ic_launcher);
        } else {
            holder.imgMain.setImageResource(R.drawable.ic_launcher);
        }

        waypoints.set(position, waypoint);

        return view;
    }

    public Context getContext()
    {
        return this.context;
    }

    /**
     * Caches one row's child views. It is stored as the row's tag so findViewById runs only when a
     * row is inflated.
     */
    static class ViewHolder {
        int position;
        TextView txtTitle;
        TextView txtAddress;
        TextView txtPhone;
        TextView txtDescription;
        ImageView imgMain;

        IGImageButton btnMap;
        IGImageButton btnPhone;
        IGImageButton btnWebsite;
        IGImageButton btnMore;

        LinearLayout layoutAmenities;
    }
}
