/*
 * Builds the home screen as a two-column grid of tiles, one per entry in the shared
 * IGNavigationManager's navigations list. The tiles are sized so their rows fill the screen height
 * below the action bar. onCreateView first counts rows from the tiles' column spans, then sizes
 * each tile built by getItemView and adds it. Each tile carries its IGNavigation as its view tag;
 * tapping it resolves the named activity class, copies the navigation's extras into the intent and
 * starts it.
 */
package com.pelnelix.iguide.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.PILayoutUtils;
import com.pelnelix.common.PIResourceUtils;
import com.pelnelix.common.PIThemeUtils;
import com.pelnelix.iguide.data.IGNavigation;
import com.pelnelix.iguide.managers.IGNavigationManager;

import org.json.JSONArray;
import org.json.JSONException;

public class IGMainFragment extends Fragment {

    boolean isOpen;

    GridLayout gridLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout mainContainer = (RelativeLayout) inflater.inflate(R.layout.main, container, false);

        gridLayout = (GridLayout) mainContainer.findViewById(R.id.gridLayout);
        gridLayout.setColumnCount(2);


        int itemCount = IGNavigationManager.sharedNavigationManager(getActivity()).navigations.size();

        // The tiles share the screen size in pixels, less the action bar height and a 20 px
        // horizontal allowance.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;


        TypedValue tv = new TypedValue();
        // Fallback in pixels, used when the theme does not resolve actionBarSize.
        int actionBarHeight = 150;
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }

        height -= actionBarHeight;

        // After 20 px are removed, each column gets half the width; for example, a 1080 px wide
        // screen gives (1080 - 20) / 2 = 530 px per column.
        width -= 20;
        // width of a single grid column
        width /= gridLayout.getColumnCount();

        // Rows are counted by adding each tile's colSpan and closing a row whenever the running
        // total is even. For example, spans 2, 1, 1 reach totals 2, 3 and 4, giving 2 rows.
        int totalItemSpan = 0;
        int rows = 0;
        for(int i=0; i< itemCount; i++) {
            IGNavigation navigation = IGNavigationManager.sharedNavigationManager(getActivity()).navigations.get(i);

            totalItemSpan += navigation.colSpan;
            if( totalItemSpan % 2 == 0){
                rows ++;
            }
        }
        // A last row left half full counts too, e.g. spans 1,1,1 give 2 rows, and an empty list
        // still has one row to divide by.
        if( totalItemSpan % 2 != 0 || rows == 0){
            rows ++;
        }

        // Integer division; for example, 1700 px of height over 2 rows gives 850 px per row.
        int itemHeight = height / rows;

        for(int i=0; i< itemCount; i++) {

            IGNavigation navigation = IGNavigationManager.sharedNavigationManager(getActivity()).navigations.get(i);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // The height subtracts 10 passed through PILayoutUtils.getPixelAdjustedValue, while
            // the width below subtracts a raw 10.
            params.height = itemHeight - PILayoutUtils.getPixelAdjustedValue(getActivity(), 10);
            // With 5 px margins on each side, a tile's width plus margins equals colSpan column
            // widths. For example, 530 - 10 + 10 = 530 for span 1, and 1050 + 10 = 1060 for span
            // 2.
            params.width = navigation.colSpan * width - 10;
            params.setMargins(5, 5, 5, 5);
            // An UNDEFINED start lets the grid place the tile at the next free position, spanning
            // colSpan columns.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, navigation.colSpan);


            View view = getItemView(navigation, i);

            // The click listener reads this tag to find which navigation entry was tapped.
            view.setTag(navigation);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IGNavigation navigation = (IGNavigation)view.getTag();
                    try {

                        String activity = navigation.activity;

                        Class<?> cls;
                        // The activity name is tried as a full class name first, then relative to
                        // com.pelnelix.iguide. If both lookups fail, the outer catch prints the
                        // error and no activity starts.
                        try{
                            cls = Class.forName(activity);
                        }catch(ClassNotFoundException ee){
                            cls = Class.forName("com.pelnelix.iguide." + activity);
                        }

                        Intent intent = new Intent(getActivity(), cls);

                        // names() returns null when the extras object has no keys, and then the
                        // intent carries no extras.
                        JSONArray json = navigation.extras.names();

                        if(json != null){
                            Bundle bundle = new Bundle();

                            // Each value is read with getString and stored as a string extra; a
                            // read error is printed and the loop goes on.
                            for(int i =0; i< json.length(); i++)
                            {
                                String key = null;
                                try {
                                    key = json.getString(i);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    bundle.putString(key, navigation.extras.getString(key));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }



                }
            });

            gridLayout.addView(view, params);
        }


        return mainContainer;

    }

    /**
     * Inflates one tile from grid_item with no parent, because gridLayout.addView applies the
     * computed layout params later.
     */
    public View getItemView(IGNavigation navigation, int index) {

        View convertView;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        convertView = inflater.inflate(R.layout.grid_item, null);

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);

        // Label backgrounds alternate in pairs of item indexes: 0 and 1 use grid_label_1, 2 and 3
        // use grid_label_2, and 4 and 5 use grid_label_1 again. With two span-1 tiles per row,
        // this alternates by row.
        if (index / 2 % 2 == 0)
            txtTitle.setBackgroundResource(R.drawable.grid_label_1);
        else txtTitle.setBackgroundResource(R.drawable.grid_label_2);

        txtTitle.setTypeface(PIThemeUtils.GetFontType(getActivity(), 0));
        // A result of -1 means no drawable matched the image name, so the icon stays as inflated.
        int rID = PIResourceUtils.getDrawableResId(navigation.image, getActivity());
        if (rID != -1)
            imgIcon.setImageResource(rID);
        // An empty name hides the label completely.
        if(navigation.name.length() == 0)
            txtTitle.setVisibility(View.GONE);
        else{
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(navigation.name);
        }

        return convertView;
    }

}
