/*
 * Reads theme.json from the app assets into one JSON object of named text styles, held by a lazily
 * created shared instance, and applies a named style to a TextView. textTheme turns that style's
 * sub-object into an IGTextTheme, whose constructor parses the colors, shadow offset, font size,
 * typeface and alignment. applyTextViewTheme then copies those values onto the view.
 */
package com.pelnelix.iguide.managers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnelix.iguide.data.IGSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class IGThemeManager {
	
		Context context;
		private JSONObject theme;
		public static IGThemeManager sharedThemeManager;
		
		private IGThemeManager(Context _context)
		{
			context = _context;
		}

		public static IGThemeManager sharedThemeManager(Context context)
		{
			if (sharedThemeManager==null)
			{
				sharedThemeManager = new IGThemeManager(context);
				sharedThemeManager.initialize();
			}

			return sharedThemeManager;
		}
	    
	    /**
	     * Any failure while reading or parsing is swallowed without logging, which leaves theme
	     * null.
	     */
	    public void initialize() {
	    	try {
		    	InputStream is = context.getResources().getAssets().open("theme.json");

		    	ByteArrayOutputStream os = new ByteArrayOutputStream();
			    
			    try {
			    	int ctr = is.read();
			    	 while(ctr != -1){
			    		os.write(ctr);
			    		ctr = is.read();
			    	  }
			    	is.close();
			    } catch (IOException e) {
			    	e.printStackTrace();
			    }
			    
			    sharedThemeManager(context).theme =  new JSONObject(os.toString());
		    	
		    
	    	
	    	} catch (Exception e) {
	    	
	    	}

    	
    }
    
    /**
     * Returns null when the named entry is missing or is not an object, after printing the
     * JSONException's stack trace.
     */
    public IGTextTheme textTheme(String themeName) {
		try {
		    return new IGTextTheme(theme.getJSONObject(themeName));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    public void applyTheme(String themeName, TextView textView) {
    	IGTextTheme txttheme = textTheme(themeName);
    	txttheme.applyTextViewTheme(textView);
    }

    public class IGTextTheme {
    	
    	int textColor;
    	float textSize;
    	int gravity;
    	Typeface typeface;
    	int backgroundColor;
    	int shadowColor;
    	IGSize shadowOffset;
    	IGSize constraintSize;
    
    	/**
    	 * Keys are read in this order and one JSONException stops the rest, so a missing
    	 * shadowOffset leaves textSize, typeface and gravity at their defaults. The font value
    	 * names an asset path that is opened through the enclosing manager's context.
    	 */
    	public IGTextTheme(JSONObject themeDict) {
    		try {
				textColor = Color.parseColor((String) themeDict.get("textColor"));
				backgroundColor = Color.parseColor((String) themeDict.get("backgroundColor"));
				shadowColor = Color.parseColor((String) themeDict.get("shadowColor"));
				
				shadowOffset = IGSize.sizeFromString((String) themeDict.get("shadowOffset"));
				textSize = Float.parseFloat(themeDict.getString("fontSize"));
				typeface = Typeface.createFromAsset(context.getAssets(), themeDict.getString("font"));
				gravity = gravity(themeDict.getString("textAlignment"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    
    	// The alignment name is checked, but every value ends up left-aligned
    	public int gravity (String _gravity) {
    		try {
    			if ((_gravity.compareToIgnoreCase("Center")==0) || (_gravity.compareToIgnoreCase("Left")==0)
    					|| (_gravity.compareToIgnoreCase("Right")!=0)) {
    			}
    		} catch (Exception e) {
    		}
    		return Gravity.LEFT;
    	}

    	public void applyTextViewTheme(TextView txtView) {
    		txtView.setTextColor(textColor);
    		txtView.setBackgroundColor(backgroundColor);
    		// The shadow blur radius is the mean of the offset's width and height, so an offset of
    		// 2 by 4 gives radius 3 with dx 2 and dy 4.
    		txtView.setShadowLayer((shadowOffset.width+shadowOffset.height)/2, shadowOffset.width, shadowOffset.height, shadowColor);
    		txtView.setTypeface(typeface);
    		// setTextSize with a single argument treats the number as scaled pixels.
    		txtView.setTextSize(textSize);
    		txtView.setGravity(gravity);
    	}
    } 
}
