/*
 * Keeps one shared list of navigation entries, built from navigation.json on first access.
 * readAsset also serves as the asset reader for the info and locations managers.
 */
package com.pelnelix.iguide.managers;

import android.content.Context;

import com.pelnelix.iguide.data.IGNavigation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Loads the main screen's navigation entries from the app asset navigation.json once per process.
 */
public class IGNavigationManager {
	
	Context context;
	public ArrayList<IGNavigation> navigations = new ArrayList<IGNavigation>();
	public static IGNavigationManager sharedNavigationManager;
	
	private IGNavigationManager(Context _context)
	{
		context = _context;
	}

	public static IGNavigationManager sharedNavigationManager(Context context)
	{
		if (sharedNavigationManager == null)
		{
			sharedNavigationManager = new IGNavigationManager(context);
			// initialize appends to navigations, so a second call would add every entry again; the
			// singleton calls it only once.
			sharedNavigationManager.initialize();
		}
		return sharedNavigationManager;
	}

	public void initialize(){
		// A read or parse error is printed and keeps the entries added before it; a bad third
		// object, for example, leaves the first two in the list.
		try {
			JSONArray dicts = new JSONArray(readAsset(context, "navigation.json"));
			for (int i=0;i<dicts.length();i++) {
				navigations.add(new IGNavigation(dicts.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole asset as UTF-8 text.
	 */
	public static String readAsset(Context context, String name) throws java.io.IOException {
		InputStream is = context.getResources().getAssets().open(name);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Reads in 4096-byte chunks until read returns -1, and the byte stream grows as needed, so
		// the buffer size doesn't limit the asset size.
		byte[] buffer = new byte[4096];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
		is.close();
		// The text is decoded once from all the bytes, so a multi-byte UTF-8 character split
		// across two chunks still decodes whole.
		return os.toString("UTF-8");
	}
}
