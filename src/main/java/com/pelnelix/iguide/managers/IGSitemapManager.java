/*
 * Loads two JSON arrays from the app assets, sitemap.json and fixed.json, into lists of IGCategory
 * objects held by one shared instance, and looks up a category by its number. The static accessor
 * creates and initializes that instance on its first call and keeps the Context given then; later
 * calls return the same instance whatever context they pass.
 */
package com.pelnelix.iguide.managers;

import android.content.Context;

import com.pelnelix.iguide.data.IGCategory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGSitemapManager {
	
	Context context;
	public ArrayList<IGCategory> sitemap;
	public ArrayList<IGCategory> fixed;
	public static IGSitemapManager sharedSitemapManager;
	
	private IGSitemapManager(Context _context)
	{
		context = _context;
	}

	public static IGSitemapManager sharedSitemapManager(Context context)
	{
    	if (sharedSitemapManager==null)
    	{
    		sharedSitemapManager = new IGSitemapManager(context);
    		// The static field is assigned before initialize runs, so the
    		// sharedSitemapManager(context) calls inside initialize return this instance instead
    		// of building another one.
    		sharedSitemapManager.initialize();
    	}
		return sharedSitemapManager;
	}
    
    public void initialize(){
    	// Each asset has its own try block, so a missing or malformed sitemap.json leaves sitemap
    	// null but still lets fixed.json load.
    	try {
	    	InputStream is = context.getResources().getAssets().open("sitemap.json");
	    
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
		    
		    // toString decodes the buffered bytes with the platform default charset, and the text
		    // must be a JSON array of category objects.
		    JSONArray tmpSitemapDicts = new JSONArray(os.toString());
		    
		    ArrayList<IGCategory> tmpSitemap = new ArrayList<IGCategory>();
		    
		    for (int i=0;i<tmpSitemapDicts.length();i++) {
		    	JSONObject dict = tmpSitemapDicts.getJSONObject(i);
		    	
		    	IGCategory category = new IGCategory(dict);
		    	tmpSitemap.add(category);
		    	
		    }    	
		    
		    sharedSitemapManager(context).sitemap = tmpSitemap;
    	
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	
    	
    	try {
	    	InputStream is = context.getResources().getAssets().open("fixed.json");
	    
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
		    
		    JSONArray tmpFixedDicts = new JSONArray(os.toString());
		    
		    ArrayList<IGCategory> tmpFixed = new ArrayList<IGCategory>();
		    
		    for (int i=0;i<tmpFixedDicts.length();i++) {
		    	JSONObject dict = tmpFixedDicts.getJSONObject(i);
		    	
		    	IGCategory category = new IGCategory(dict);
		    	tmpFixed.add(category);
		    	
		    }    	
		    
		    sharedSitemapManager(context).fixed = tmpFixed;
    	
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	
    }
    
    /**
     * Linear scan that returns the first category whose number equals the argument, or null when
     * none matches.
     */
    public IGCategory getCategoryByCategory(int category)
    {
    	for (IGCategory cat: sitemap) {
    		if (cat.category==category)
    			return cat;
    	}
    	return null;
    }
    
}
