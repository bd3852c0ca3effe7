/*
 * Adapts a list of IGEvent objects to rows built from event_list_item. A ViewHolder kept as the
 * row's tag caches the title, description and info container. Three extra TextViews for start
 * date, location and link are created in code, given ids 55, 56 and 57, and appended to the info
 * container. A recycled row finds them again by those ids. Each optional field is shown only when
 * it is non-null and non-empty and is otherwise set to GONE, so a recycled row never shows the
 * last event's value. setEvents swaps the list and refreshes the view.
 */
package com.pelnelix.iguide.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.iguide.data.parse.IGEvent;

import java.util.ArrayList;
import java.util.List;

public class IGEventsAdapter extends BaseAdapter {
	Context context;
	List<IGEvent> events;
	static class ViewHolder {
		TextView txtTitle, txtDescription;
		int position;
		LinearLayout layoutInfo;
	}

	public IGEventsAdapter(Context context, ArrayList<IGEvent> events) {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TextView txtStartDate, txtLocation, txtWebsite;
		if (convertView == null) {

			// The context must be an Activity because of this cast. Inflating with a null parent
			// means the root layout_* attributes of the row layout are not applied.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.event_list_item, null);
			holder = new ViewHolder();
			holder.txtTitle = ((TextView) convertView
					.findViewById(R.id.txtTitle));
			holder.txtDescription = ((TextView) convertView
					.findViewById(R.id.txtDescription));
			holder.layoutInfo = ((LinearLayout) convertView
					.findViewById(R.id.layoutInfo));

			convertView.setTag(holder);

			// Extra info rows are created in code and found again by fixed ids on reuse
			txtStartDate = new TextView(context);
			txtStartDate.setTextColor(Color.WHITE);
			txtStartDate.setId(55);
			txtLocation = new TextView(context);
			txtLocation.setTextColor(Color.WHITE);
			txtLocation.setId(56);
			txtWebsite = new TextView(context);
			txtWebsite.setTextColor(Color.WHITE);
			// Linkify.ALL makes web addresses, email addresses and phone numbers in the link text
			// clickable.
			txtWebsite.setAutoLinkMask(android.text.util.Linkify.ALL);
			txtWebsite.setLinkTextColor(Color.WHITE);
			txtWebsite.setId(57);
			holder.layoutInfo.addView(txtStartDate);
			holder.layoutInfo.addView(txtLocation);
			holder.layoutInfo.addView(txtWebsite);
		} else {
			holder = (ViewHolder) convertView.getTag();
			txtStartDate = (TextView) convertView.findViewById(55);
			txtLocation = (TextView) convertView.findViewById(56);
			txtWebsite = (TextView) convertView.findViewById(57);
		}
		IGEvent e = events.get(position);
		holder.txtTitle.setText(e.getTitle());
		 // The description is parsed as HTML, so tags in the event text become styled spans
		 // instead of literal text.
		 holder.txtDescription.setText(Html.fromHtml(e.getEventDescription()),
		 TextView.BufferType.SPANNABLE);
		if (e.getStartDate() != null && e.getStartDate().length() > 0) {
			txtStartDate.setText(e.getStartDate());
			txtStartDate.setVisibility(View.VISIBLE);
		} else {
			txtStartDate.setVisibility(View.GONE);
		}
		if (e.getEventLocation() != null && e.getEventLocation().length() > 0) {
			txtLocation
					.setText(e.getEventLocation());
			txtLocation.setVisibility(View.VISIBLE);
		} else {
			txtLocation.setVisibility(View.GONE);
		}
		if (e.getExLink() != null && e.getExLink().length() > 0) {
			txtWebsite.setText(e.getExLink());
			txtWebsite.setVisibility(View.VISIBLE);
		} else {
			txtWebsite.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Stores the given list itself, as the constructor does, so later changes by the caller show
	 * after the next notify.
	 */
	public void setEvents(List<IGEvent> objects) {
		events = objects;
		notifyDataSetChanged();

	}
}
