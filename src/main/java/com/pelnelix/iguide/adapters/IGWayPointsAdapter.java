/*
 * Supplies the list rows for a list of waypoints. Each row is inflated once, its child views are
 * cached in a holder stored as the view's tag, and the row is refilled on every bind. A bind sets
 * the texts and builds amenity icons from the custom fields of the waypoint's category, which
 * comes from the shared sitemap manager. It then enables the map, phone and website buttons
 * according to the waypoint's data and loads a scaled image. The buttons carry the waypoint as
 * their tag, so their click handlers read the row's current waypoint, not the one bound when the
 * row was created.
 */
package com.pelnelix.iguide.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.PIBitmapUtils;
import com.pelnelix.iguide.parse.IGMapActivity;
import com.pelnelix.iguide.data.IGCategory;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.managers.IGSitemapManager;
import com.pelnelix.iguide.parse.IGWayPointsActivity;
import com.pelnelix.iguide.views.IGImageButton;

import java.util.List;

public class IGWayPointsAdapter extends BaseAdapter {
	
	/**
	 * Held as given and read directly by getCount, getItem and getItemId, so it must not be null.
	 */
	List<IGWayPoint> waypoints;
	/**
	 * Cast to Activity for the inflater in getView and to IGWayPointsActivity in the map handler,
	 * so it must be that activity.
	 */
	Context context;
	
	public IGWayPointsAdapter(Context context,List<IGWayPoint> objects) {
		this.waypoints = objects;
		this.context = context;
	}
	
	/**
	 * Replacing the list and calling notifyDataSetChanged makes the attached list query the count
	 * again and rebind its visible rows.
	 */
	public void setWayPoints(List<IGWayPoint> objects) {
		this.waypoints = objects;
		this.notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views so the findViewById lookups run only when a row is first
	 * inflated, not on every rebind.
	 */
	static class ViewHolder {
		TextView txtAddress;
        TextView txtDescription;
        TextView txtTitle,txtPhone;
        
    	ImageView imgMain;
                
        IGImageButton btnMap,btnPhone,btnWebsite;
        LinearLayout layoutAmenities;
        int position;
    }

	@Override
	public int getCount() {
		return waypoints.size();
	}

	@Override
	public Object getItem(int position) {
		return waypoints.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id follows the waypoint's unique identifier rather than its position, so it stays
		// with the item if the order changes.
		return waypoints.get(position).getUniqueidentifier();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        final ViewHolder holder;
        // A null convertView means no recycled row is offered; otherwise the holder made at
        // inflate time is read back from the tag.
        if (vi == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            vi = inflater.inflate(R.layout.waypoint_list_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
            holder.txtAddress= (TextView) vi.findViewById(R.id.txtAddress);
            holder.txtPhone = (TextView) vi.findViewById(R.id.txtPhone);
            holder.txtDescription = (TextView) vi.findViewById(R.id.txtDescription);
            holder.imgMain= (ImageView) vi.findViewById(R.id.imgMain);
            holder.btnMap= (IGImageButton) vi.findViewById(R.id.btnMap);
            holder.btnPhone= (IGImageButton) vi.findViewById(R.id.btnPhone);
            holder.btnWebsite= (IGImageButton) vi.findViewById(R.id.btnWebsite);
            holder.layoutAmenities= (LinearLayout) vi.findViewById(R.id.layoutAmenities);
            vi.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder) vi.getTag();
        }
        
        IGWayPoint waypoint = waypoints.get(position);
        // The category's customfields list drives the amenity icons; cat is used without a null
        // check, so the lookup must succeed.
        IGCategory cat = IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(waypoint.getCategory());
        
        holder.txtTitle.setText(waypoint.getTitle());
        holder.txtAddress.setText(waypoint.getAddress());
        holder.txtPhone.setText(waypoint.getPhone());
        holder.txtDescription.setText(waypoint.getDescription());
        
        // Recognised field names are matched case-insensitively; any other name leaves imgResId at
        // -1 and adds no icon. A recycled row's icons are dropped first, so only this waypoint's show.
        holder.layoutAmenities.removeAllViews();
        for (String customField : cat.customfields)
        {
        	int imgResId = -1;
        	int imgResId2 = -1;
        	
        	if (customField.compareToIgnoreCase("Rooms") == 0)
        	{
        		imgResId = R.drawable.rooms_bed_icon;
        	}
        	else if (customField.compareToIgnoreCase("Meetings") == 0)
        	{
        		imgResId= R.drawable.meetings_icon;
        		// The icon is always the meetings icon; a value of "no", "n" in any case, or blank
        		// only marks it dimmed, e.g. "N" sets imgResId2.
        		String value = waypoint.getKeyVals().get("Meetings");
        		if (value.compareToIgnoreCase("no") == 0 || value.compareToIgnoreCase("n") == 0 || value.trim().length() == 0)
        		{
        			imgResId2 = R.drawable.no_icon;
        		}
        	}
        	else if (customField.compareToIgnoreCase("Pets") == 0)
        	{
        		imgResId= R.drawable.pets_one_icon;
        		String value = waypoint.getKeyVals().get("Pets");
        		if (value.compareToIgnoreCase("no") == 0 || value.compareToIgnoreCase("n") == 0 || value.trim().length() == 0)
        		{
        			imgResId2 = R.drawable.no_icon;
        		}
        	}
        	else if (customField.compareToIgnoreCase("Complimentary Breakfast") == 0)
        	{
        		// Same no-test as above, but here the icon is chosen after the test; the order
        		// makes no difference to the result.
        		String value = waypoint.getKeyVals().get("Complimentary Breakfast");
        		if (value.compareToIgnoreCase("no") == 0 || value.compareToIgnoreCase("n") == 0 || value.trim().length() == 0)
        		{
        			imgResId2 = R.drawable.no_icon;
        		}
        		
        		
        		imgResId = R.drawable.breakfast_icon;
        	}
        	else if (customField.compareToIgnoreCase("Pool") == 0)
        	{
        		// Pool picks its icon from the value: "Outdoor" in any case gives the outdoor
        		// icon, and any other value gives the indoor icon, e.g. "" gives a dimmed indoor
        		// icon.
        		String value = waypoint.getKeyVals().get("Pool");
        		if (value.compareToIgnoreCase("no") == 0 || value.compareToIgnoreCase("n") == 0 || value.trim().length() == 0)
        		{
        			imgResId2 = R.drawable.no_icon;
        		}
        		
        		if (value.compareToIgnoreCase("outdoor") == 0)
        		{
        			imgResId= R.drawable.outdoor_pool_icon;
        		}
        		else
        		{
        			imgResId= R.drawable.pool_indoor_icon;
        		}
        		
        	}
        	
        	if (imgResId > -1)
        	{
        		// amenity icons are found by their index in the category's custom fields
        		ImageView img = (ImageView)holder.layoutAmenities.findViewById(cat.customfields.indexOf(customField));

	        	// With no child of that id, a 50 by 50 view with 5 pixel margins is made, given
	        	// the index as id and appended. A field name listed twice has the same first
	        	// index, so its second pass finds and reuses the first icon.
	        	if (img == null)
	        	{
	        		img = new ImageView(this.context);
	        		img.setId(cat.customfields.indexOf(customField));
	        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(50,50);
	                lp.setMargins(5, 5, 5, 5);
	        		img.setLayoutParams(lp);
	        		holder.layoutAmenities.addView(img);
	        	}
	        	
	        	// An alpha of 100 out of 255 dims the icon to mark a "no" or blank value; any
	        	// other value gets full opacity.
	        	if (imgResId2 > -1)
	        	{
	        		img.setAlpha(100);
	        	}
	        	else
	        	{
	        		img.setAlpha(255);
	        	}
	        	
	        	if (imgResId > -1)
	        		img.setImageResource(imgResId);
	            
        	}
        }
        
        // Hidden only when the category has no custom fields, and shown again on a recycled row.
        if (cat.customfields.size() == 0)
        	holder.layoutAmenities.setVisibility(View.GONE);
        else
        	holder.layoutAmenities.setVisibility(View.VISIBLE);
        
        // The click handlers below read the waypoint back from these tags.
        holder.btnMap.setTag(waypoint);
        holder.btnPhone.setTag(waypoint);
        holder.btnWebsite.setTag(waypoint);
        
        // Both coordinates must be non-zero, so a point with only latitude 0.0 still counts as
        // having no location.
        if (waypoint.getLatitude() != 0.0 && waypoint.getLongitude() != 0.0)
        {	
        	holder.btnMap.setEnabled(true);
        }
        else
        {
        	holder.btnMap.setEnabled(false);
        }

        // Enabled only for a non-null phone that is not blank after trimming, e.g. "  " disables
        // it; the website check below works the same way.
        if (waypoint.getPhone() != null)
        {
        	if (waypoint.getPhone().trim().length() == 0)
        	{
        		holder.btnPhone.setEnabled(false);
        	}
        	else
        	{
        		holder.btnPhone.setEnabled(true);
        	}
        }
        else
        {
        	holder.btnPhone.setEnabled(false);
        }
        
        if (waypoint.getWebsite() != null)
        {
        	if (waypoint.getWebsite().trim().length() == 0)
        	{
        		holder.btnWebsite.setEnabled(false);
        	}
        	else
        	{
        		holder.btnWebsite.setEnabled(true);
        	}
        }
        else
        {
        	holder.btnWebsite.setEnabled(false);
        }

        // Handlers are set again on every bind; they use the tag, not a captured waypoint.
        holder.btnMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IGWayPoint wp = (IGWayPoint) v.getTag();
				Intent intent = new Intent(context,IGMapActivity.class);
				
				Bundle b = new Bundle();
				b.putSerializable("focusWayPoint", wp);
				intent.putExtras(b);
				
				// The category title sent to the map comes from the host activity's "Category"
				// extra, not the waypoint; Integer.parseInt throws NumberFormatException if that
				// string is not numeric.
				Bundle b1= ((IGWayPointsActivity)context).getIntent().getExtras();
				int category = Integer.parseInt(b1.getString("Category"));
				intent.putExtra("category", com.pelnelix.iguide.managers.IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(category).title);
				
				context.startActivity(intent);
			}
		});
        
        holder.btnPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        IGWayPoint wp = (IGWayPoint) v.getTag();
				
				// ACTION_CALL places the call with no dialer step, which Android permits only with
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+wp.getPhone()));
				context.startActivity(intent);
			}
		});
        
        holder.btnWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        IGWayPoint wp = (IGWayPoint) v.getTag();
		        // ACTION_VIEW hands the parsed address to whichever installed app handles that
		        // kind of URI.
		        Uri uri = Uri.parse(wp.getWebsite());
		        if (uri != null)
		        {
		        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			}
		});

        // The bitmap is requested scaled for 200 by 160; when it is null a recycled row is cleared,
        // as a new row shows no image.
        Bitmap bmp = PIBitmapUtils.getOptimizedBitmap(waypoint.getImage(), context, 200, 160, true);
        if (bmp != null)
		{
        	holder.imgMain.setImageBitmap(bmp);
		}
        else
        	holder.imgMain.setImageDrawable(null);
        
		return vi;
	}
}
