/*
 * A side-menu fragment that inflates the menu layout, sends four social image buttons and a
 * refresh label to one click handler, and shows an app version read from shared preferences. Each
 * button click passes a constant URI to handleUrlLinks, which launches an ACTION_VIEW intent from
 * the host activity. The refresh label asks the shared PIDataManager to check the data version
 * again. The version label is filled from currentAppVersion when the view is created, so
 * loadVersion must run before onCreateView for a stored value to appear, and it needs the context
 * field set first.
 */
package com.pelnelix.cvbplistreaderalt.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;

public class MadisonMenufragment extends Fragment implements View.OnClickListener
{
	PIDataManager dataManager;
	Context context;
	/**
	 * Stays at the float default 0.0 unless loadVersion finds both preference keys, so the label
	 * then reads "Version: 0.0".
	 */
	public float currentAppVersion;
	public static final String URL_Facebook = "fb://profile/000000000000000";
	public static final String URL_Instagram = "instagram://user?username=examplevisitorguide";
	public static final String URL_Pinterest = "pinterest://user/examplevisitorguide";
	public static final String URL_Youtube = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
	/**
	 * The text contains an HTML entity, so it reads as an apostrophe only when rendered as HTML,
	 * for example through setinfoFormatted.
	 */
	String TrayInfoText = "Stepping into Madison, Georgia is like stepping back in time. " +
            "Located between the mountains and the shore in the Piedmont Plain, " +
            "Madison is a living museum — the shining gem of Georgia's Antebellum Trail." +
            "Selected a Reader's Choice by Southern Living and recently designated by Budget Travel as one of the "
            + "\"World&apos;s Top 16 Most Picturesque Villages,\" Madison is a place where the best of the past merges with the hope of the future.";

	public static void setinfoFormatted(Activity context, String text, WebView textView, String color,String size) {
		textView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		String formattedCenterinfo = text.replace("\n", "<br>");
		  String headtag = "<head><style type=\"text/css\">"
		  		+ "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/opensans_semibold.ttf\")}"
		  		+ "body {font-family: MyFont;font-size:"+size+"px;color:"+color+";text-align:left; text-justify:inter-word;}</style></head>";
		  String htmlPage = "<html>" + headtag + "<body style=\"background:transparent;\"><p align=\"justify\">";
		  textView.loadDataWithBaseURL(null, htmlPage+formattedCenterinfo+"</p></body></html>", "text/html", "utf-8", null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menu_sample, container, false);
		FindViews(v);
		return v;
	}
	private void FindViews(View v) {
		TextView txtVersion = (TextView) v.findViewById(R.id.txt_infoVersion);
		
		TextView txtRefreshContent = (TextView) v
				.findViewById(R.id.txt_refreshcontent);
		ImageButton btnFacebook = (ImageButton) v
				.findViewById(R.id.imgbtn_facebook);
		ImageButton btnPintrest = (ImageButton) v
				.findViewById(R.id.imgbtn_pinterest);
		ImageButton btnYoutube = (ImageButton) v
				.findViewById(R.id.imgbtn_youtube);
		ImageButton btntwitter = (ImageButton) v
				.findViewById(R.id.imgbtn_twitter);
		btnFacebook.setOnClickListener(this);
		btnPintrest.setOnClickListener(this);
		btntwitter.setOnClickListener(this);
		btnYoutube.setOnClickListener(this);
		txtRefreshContent.setOnClickListener(this);
		// Reads the field at the moment the view is built; a later loadVersion call does not
		// update this label.
		txtVersion.setText("Version: " + currentAppVersion);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_refreshcontent:
			// Any exception from the version check is printed and dropped, so a failed refresh
			// does not reach the click handler's caller.
			try {
				PIDataManager.sharedDataManager(getActivity()).checkDataVersion(
						true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.imgbtn_facebook:
			handleUrlLinks(URL_Facebook);
			break;
		// The button with the twitter id opens the Instagram URI.
		case R.id.imgbtn_twitter:
			handleUrlLinks(URL_Instagram);
			break;
		case R.id.imgbtn_pinterest:
			handleUrlLinks(URL_Pinterest);
			break;
		case R.id.imgbtn_youtube:
			handleUrlLinks(URL_Youtube);
			break;
		default:
			
			break;
		}
	}

	public  void handleUrlLinks(String URL) {
		// getActivity() must be non-null here, so this works only while the fragment is attached.
		Intent appintent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		getActivity().startActivity(appintent);
	}
	public void loadVersion(){
		SharedPreferences settings = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// Both keys must exist; if either is missing, currentAppVersion keeps its earlier value.
		// The default of 1 is never returned because the key is known to exist.
		if (settings.contains("AppVersion")
				&& settings.contains("DataVersion")) {
			currentAppVersion = settings.getFloat("AppVersion", 1);
		}
	}
	
	

}
