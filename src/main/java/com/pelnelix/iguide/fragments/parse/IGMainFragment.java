/*
 * Builds the home screen as a two-column grid with one tile per entry in the shared navigation
 * manager's list. Tiles are sized so the rows fill the screen below the action bar and status bar.
 * onCreateView first counts rows from each entry's column span, then splits the free height among
 * them and sets each tile's width from its span. getItemView inflates and styles one tile. Each
 * tile keeps its navigation entry as its view tag, so the click listener can resolve the target
 * activity by class name and pass the entry's extras as string extras.
 */
package com.pelnelix.iguide.fragments.parse;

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
import com.pelnelix.common.PIResourceUtils;
import com.pelnelix.common.PIThemeUtils;
import com.pelnelix.iguide.data.IGNavigation;
import com.pelnelix.iguide.managers.IGNavigationManager;

import org.json.JSONArray;
import org.json.JSONException;

public class IGMainFragment extends Fragment {
	GridLayout gridLayout;
	boolean isOpen;
	    
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		RelativeLayout mainContainer = (RelativeLayout) inflater.inflate(R.layout.main, container, false);
		gridLayout = (GridLayout)mainContainer.findViewById(R.id.gridLayout);
		// Every width and span below assumes exactly two columns.
		gridLayout.setColumnCount(2);
        
		int itemCount = IGNavigationManager.sharedNavigationManager(getActivity()).navigations.size();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        // Used when the theme does not resolve actionBarSize.
        int actionBarHeight = 150;
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        
        // For example, a 1920 px tall screen with a 168 px action bar and a 63 px status bar
        // leaves 1689 px.
        int height = displayMetrics.heightPixels - actionBarHeight - getStatusBarHeight();
        int width = displayMetrics.widthPixels;
        int itemWidth = width/gridLayout.getColumnCount();
        
        int rows = 0;
        int totalitemspan = 0;
        
        // A row is complete each time the accumulated column span reaches an even count
        for (int i = 0; i < itemCount; i++) {
        	IGNavigation navigation = IGNavigationManager.sharedNavigationManager(getActivity()).navigations.get(i);
        	// For spans 1, 1, 2, 1 the running total goes 1, 2, 4, 5, which counts two full rows;
        	// the odd 5 then adds a third below.
        	totalitemspan += navigation.colSpan;
            if (totalitemspan%2 == 0) {
            	rows++;
            }
        }
        
        // A last row left half full counts too, and an empty list still has one row to divide by.
        if (totalitemspan%2 != 0 || rows == 0) {
        	rows++;
        }
        // With 3 rows and 1689 px free, each tile is 563 px tall, and the remainder of the integer
        // division is left unused.
        int itemHeight = height/rows;

        for (int i = 0; i < itemCount; i++) {
        	IGNavigation navigation = IGNavigationManager.sharedNavigationManager(getActivity()).navigations.get(i);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = itemHeight;

            // On a 1080 px wide screen, a span-2 tile takes 2 × 540 = 1080 px, a full row.
            params.width = (itemWidth*navigation.colSpan);
            params.setMargins(0, 0, 0, 0);
            // An UNDEFINED start places each tile in the next free cell, in list order.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, navigation.colSpan);
            
            View itemView = getItemView(navigation, i);
            // The shared listener reads everything it needs from the clicked view's tag.
            itemView.setTag(navigation);
            itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					IGNavigation tag = (IGNavigation)v.getTag();
					
					try {
						String activityName = tag.activity;
						Class<?> activityClass;
						try  {
							activityClass = Class.forName(activityName);
						} catch (ClassNotFoundException e) {
							// Fall back to a class name relative to the app's activity package
							activityClass = Class.forName("com.pelnelix.iguide.parse." + activityName);
						}
						
						Intent intent = new Intent(getActivity(), activityClass);
						
						// names() is null when the extras have no keys, and then no bundle is
						// attached; a key or value that fails to read is logged and the loop goes
						// on.
						JSONArray names = tag.extras.names();
						if (names != null) {
							Bundle bundle = new Bundle();
							for (int i = 0; i < names.length(); i++) {
								String key = null;
								try {
									key = names.getString(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									bundle.putString(key, tag.extras.getString(key));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							intent.putExtras(bundle);
						}
						
						// For the info activity the intent is built but never started, so that
						// tile opens nothing.
						if (!activityClass.getName().equals("com.pelnelix.iguide.parse.IGInfoActivity")) {
							startActivity(intent);
						}
						
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
            });
            gridLayout.addView(itemView, params);
        }
		return mainContainer;
	}
	
	public View getItemView(IGNavigation navigation, int index) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View convertView = inflater.inflate(R.layout.grid_item, null);
		ImageView imgIcon = (ImageView)convertView.findViewById(R.id.imgIcon);
		TextView txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
		
		// Label backgrounds alternate every two tiles: indexes 0 and 1 use the first, 2 and 3 the
		// second, and 4 and 5 the first again.
		if ((index/2)%2 == 0) {
			txtTitle.setBackgroundResource(R.drawable.grid_label_1);	
		} else {
			txtTitle.setBackgroundResource(R.drawable.grid_label_2);
		}
				
		txtTitle.setTypeface(PIThemeUtils.GetFontType(getActivity(),0));
		
		// A result of -1 means no drawable matched the name, so the layout's icon stays.
		int resource = PIResourceUtils.getDrawableResId(navigation.image, getActivity());
		if (resource != -1) {
			imgIcon.setImageResource(resource);
		}
		
		// The banner tile, matched ignoring case, is disabled; every other tile is enabled.
		if (navigation.image.equalsIgnoreCase("launch_banner")) {
			convertView.setEnabled(false);
			convertView.setClickable(false);
		} else {
			convertView.setEnabled(true);
			convertView.setClickable(true);		
		}
		
		return convertView;
	}
	
	public int getStatusBarHeight() { 
	      int result = 0;
	      // An id of 0 means the platform does not define this dimension, and the height is then
	      // taken as 0.
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	} 
}
