/*
 * Supplies list rows for events: a title, an HTML-rendered description, and three info lines for
 * start date, location and link. The info lines are created in code the first time a row is
 * inflated and added to the row's info layout. On reuse the holder comes from the tag and the info
 * lines are found again by their numeric ids. Each line is then shown with its text, or hidden
 * when its value is null or empty. setEvents swaps the list and asks the list to redraw.
 */
package com.pelnelix.iguide.adapters.parse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.iguide.data.parse.IGEvent;

import java.util.ArrayList;
import java.util.List;

public class IGEventsAdapter extends BaseAdapter{
	
	List<IGEvent> events;
	Context context;
	
	
	public IGEventsAdapter(Context context,ArrayList<IGEvent> events) {
		this.events = events;
		this.context = context;
	}
	
	
	
	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every event reports id 0, so ids do not tell events apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        ViewHolder holder;
        // These are kept out of the holder, so a recycled row must find them again by id.
        TextView txtDate,txtLocation,txtWebsite; 
        
        if (vi == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            vi = inflater.inflate(R.layout.event_list_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
            holder.txtDescription = (TextView) vi.findViewById(R.id.txtDescription);
            holder.layoutInfo= (LinearLayout) vi.findViewById(R.id.layoutInfo);
            vi.setTag(holder);
            
            // info rows are created in code and found again by these fixed ids
    		txtDate =new TextView(this.context);
    		txtDate.setTextColor(Color.WHITE);
    		txtDate.setId(55);
    		txtLocation = new TextView(this.context);
    		txtLocation.setTextColor(Color.WHITE);
    		txtLocation.setId(56);
    		txtWebsite =new TextView(this.context);
    		txtWebsite.setTextColor(Color.WHITE);
    		// Linkify.ALL makes web addresses, emails, phone numbers and map addresses in the link
    		// text clickable.
    		txtWebsite.setAutoLinkMask(Linkify.ALL);
    		txtWebsite.setId(57);
    		
    		holder.layoutInfo.addView(txtDate);
    		holder.layoutInfo.addView(txtLocation);
    		holder.layoutInfo.addView(txtWebsite);
        }
        else
        {
        	holder = (ViewHolder) vi.getTag();
        	// Ids 55 to 57 must not clash with ids in event_list_item, or findViewById could
        	// return a different view first.
        	txtDate = ((TextView)vi.findViewById(55));
            txtLocation = ((TextView)vi.findViewById(56)); 
            txtWebsite = ((TextView)vi.findViewById(57)); 
        }
        
        
        
        IGEvent event = events.get(position);
        
        holder.txtTitle.setText(event.getTitle());
        // Html.fromHtml turns the description's markup into styled text, and SPANNABLE stores it
        // so its spans can change later.
        holder.txtDescription.setText(Html.fromHtml(event.getEventDescription()), BufferType.SPANNABLE);
        
        // Visibility is set in both branches because a recycled row may still carry the previous
        // event's state; GONE lets empty lines take no space.
        if (event.getStartDate() != null && event.getStartDate().length() > 0)
        {
    		txtDate.setText(event.getStartDate());
    		txtDate.setVisibility(View.VISIBLE);
        }
        else
        {
        	txtDate.setVisibility(View.GONE);
        }
        if (event.getEventLocation() != null && event.getEventLocation().length() > 0)
        {
    		txtLocation.setText(event.getEventLocation());
    		txtLocation.setVisibility(View.VISIBLE);
        }
        else
        	txtLocation.setVisibility(View.GONE);
        
        if (event.getExLink() != null && event.getExLink().length() > 0)
        {
        	txtWebsite.setText(event.getExLink());
        	txtWebsite.setVisibility(View.VISIBLE);
        }
        else
        {
        	txtWebsite.setVisibility(View.GONE);
        }
        
		return vi;
	}

	/**
	 * Caches the inflated views; the three info lines are looked up by id instead.
	 */
	static class ViewHolder {
		TextView txtDescription;
        TextView txtTitle;
        LinearLayout layoutInfo;
        int position;
    }



	/**
	 * Replaces the list and makes the list rebind its visible rows.
	 */
	public void setEvents(List<IGEvent> objects) {
		this.events = objects;
		this.notifyDataSetChanged();
	}

}
