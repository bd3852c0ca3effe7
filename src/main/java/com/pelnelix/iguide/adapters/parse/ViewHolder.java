/*
 * Holds direct references to one waypoint row's text fields, image, four action buttons and
 * amenities layout, all public so any code in the app can fill them.
 */
package com.pelnelix.iguide.adapters.parse;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.iguide.views.IGImageButton;

public class ViewHolder {
    public int position;
    public TextView txtTitle;
    public TextView txtAddress;
    public TextView txtPhone;
    public TextView txtDescription;
    public ImageView imgMain;

    public IGImageButton btnMap;
    public IGImageButton btnPhone;
    public IGImageButton btnWebsite;
    public IGImageButton btnMore;
    public LinearLayout layoutAmenities;
}
