/*
 * Shows one waypoint's details: its description and a label-and-value row for each custom field of
 * its category, with the waypoint title centred in the action bar. onCreateView binds the layout's
 * views, then setup rebuilds the waypoint from the JSON text in the intent's "focusWayPoint"
 * extra, and only after that does setupActionBar(LayoutInflater) read the title, so the two calls
 * must keep that order. The waypoint field is the state they share.
 */
package com.pelnelix.iguide.fragments.parse;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.ParseObject;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.PILayoutUtils;
import com.pelnelix.iguide.data.IGCategory;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.managers.IGSitemapManager;

import org.json.JSONArray;

public class IGWayPointFragment extends Fragment
{
	TextView txtDescription;
	LinearLayout container;
	IGWayPoint waypoint;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.waypoint, parent,false);
		
		this.container = (LinearLayout)rootView.findViewById(R.id.container);
		this.txtDescription = (TextView)rootView.findViewById(R.id.txtDescription);
		
		this.setup();
		this.setupActionBar(this.getActivity().getLayoutInflater());
		
		return rootView;
	}

	public void setup()
	{
		Bundle bundle = this.getActivity().getIntent().getExtras();
		
		try 
		{
			// If the extra is missing or fails to parse, waypoint stays null and the next line
			// throws. Parse builds an IGWayPoint only once it is the registered "DataObject" class.
			ParseObject.registerSubclass(IGWayPoint.class);
			this.waypoint = new IGWayPoint(new JSONArray(bundle.getString("focusWayPoint")));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		
		String desc = waypoint.getDescription();
		
		// The "detail" field is used only when the description is null; when neither holds text,
		// the NoInfo text is shown.
		if(desc==null && waypoint.getString("detail")!=null)
		{
			desc = waypoint.getString("detail");
		}
		
		if(desc==null || desc.trim().length()<1)
		{
			desc = getResources().getString(R.string.NoInfo);
		}
		
		txtDescription.setText(desc);
		
		IGCategory cat = IGSitemapManager.sharedSitemapManager(this.getActivity()).getCategoryByCategory(this.waypoint.getCategory());
		
		// Each custom field name becomes the label with underscores shown as spaces, so
		// "opening_hours" reads "opening hours", beside the waypoint's value for the raw name;
		// rows follow the order of customfields.
		for(String customField:cat.customfields)
		{
			this.addLabelAndValue(customField.replace("_", " "), this.waypoint.getString(customField));
		}
	}
	
	/**
	 * Shows the waypoint title through the platform title, unlike the overload below, which hides
	 * that title behind a centred custom view.
	 */
	public void setupActionBar() 
	{
		ActionBar actionBar = getActivity().getActionBar();
		
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		
		actionBar.setTitle(this.waypoint.getTitle());
		
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_top_bar_background));
	}
	
	public void setupActionBar(LayoutInflater inflater)
	{
		ActionBar bar = getActivity().getActionBar();
		
		this.getActivity().getActionBar().setDisplayShowHomeEnabled(true);
		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Finds the home icon view in the activity by android.R.id.home and swaps its image for
		// R.drawable.trans; the up indicator is set separately at the end.
		ImageView iv = (ImageView)(getActivity().findViewById(android.R.id.home));
	    iv.setImageResource(R.drawable.trans);

	    android.app.ActionBar abar = this.getActivity().getActionBar();
	    
	    View viewActionBar = this.getActivity().getLayoutInflater().inflate(R.layout.abs_layout, null);

	    // The custom title view wraps its text width, fills the bar's height and is centred.
	    ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
	    
	    TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.ab_title);
	    
	    textviewTitle.setText(this.waypoint .getTitle());
	    
	    abar.setCustomView(viewActionBar, params);
	    abar.setDisplayShowCustomEnabled(true);
	    // The platform title is turned off so only the custom view's title shows.
	    abar.setDisplayShowTitleEnabled(false);
	    abar.setDisplayHomeAsUpEnabled(true);
	    abar.setHomeButtonEnabled(true);
		
	    bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_top_bar_background)); 
	    bar.setHomeAsUpIndicator(R.drawable.arrow_left_new);
	}
	
	public void addLabelAndValue(String label, String value) 
	{
		// Builds one horizontal row of a bold white label, then an italic white value whose left
		// margin is 10 passed through PILayoutUtils.getPixelAdjustedValue; each call appends its
		// row after those already in container.
		LinearLayout layout = new LinearLayout(this.getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView txtLabel = new TextView(this.getActivity());
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtLabel.setLayoutParams(lparams);
		txtLabel.setTextColor(Color.WHITE);
		txtLabel.setTypeface(Typeface.DEFAULT,Typeface.NORMAL | Typeface.BOLD);
		txtLabel.setText(label);
		
		layout.addView(txtLabel);

		TextView txtValue=  new TextView(this.getActivity());
		LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		vparams.leftMargin = PILayoutUtils.getPixelAdjustedValue(this.getActivity(), 10);
		txtValue.setLayoutParams(vparams);
		txtValue.setTextColor(Color.WHITE);
		txtValue.setTypeface(Typeface.DEFAULT,Typeface.NORMAL | Typeface.ITALIC);
		txtValue.setText(value);
		
		layout.addView(txtValue);
		
		this.container.addView(layout);
	}
}
