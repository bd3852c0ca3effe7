/*
 * Shows the text passed in the intent's "detail" extra, under an action bar whose up button uses
 * the drawer icon.
 */
package com.pelnelix.cvbmadison;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;

public class DetailsActivity extends Activity
{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ImageView button = (ImageView)this.findViewById(android.R.id.home);
        // Blanks the default home icon with the trans drawable.
        button.setImageResource(R.drawable.trans);


        getActionBar().setDisplayHomeAsUpEnabled(true);
        // setHomeAsUpIndicator exists only from API 18, so older devices keep the default up
        // arrow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        }

        TextView text = (TextView)findViewById(R.id.detailsText);

        text.setText(getIntent().getStringExtra("detail"));

    }
}
