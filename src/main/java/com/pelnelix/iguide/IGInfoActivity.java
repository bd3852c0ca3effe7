/*
 * Shows the center info screen. It enables the up button, then fills the title, address and banner
 * from the info object of IGInfoManager.sharedInfoManager, fetching it again for each field. Each
 * key is read in its own try block, so a JSONException on one key leaves only that view as the
 * layout defines it. The home item finishes the activity, and the menu comes from the iginfo
 * resource.
 */
package com.pelnelix.iguide;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.PIResourceUtils;
import com.pelnelix.iguide.managers.IGInfoManager;

import org.json.JSONException;

public class IGInfoActivity extends Activity {
	ImageView imgTop;
	TextView txtTitle, txtInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		// getActionBar must return a bar here, because the three display flags are set on it
		// without a null check.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.plain_top_bar_background));
		imgTop = (ImageView) findViewById(R.id.imgTop);
		txtInfo = (TextView) findViewById(R.id.txtInfo);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		
		try {
			txtTitle.setText(IGInfoManager.sharedInfoManager(this).info.getString("center_title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			txtInfo.setText(IGInfoManager.sharedInfoManager(this).info.getString("center_address"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// -1 marks a failed banner lookup; if the key read throws, the image keeps its layout
		// default.
		int resId = -1;
		try {
			resId = PIResourceUtils.getDrawableResId(IGInfoManager.sharedInfoManager(this).info.getString("center_banner"),this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(resId != -1)
		imgTop.setImageResource(resId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.iginfo, menu);
		return super.onCreateOptionsMenu(menu);

	}

}
