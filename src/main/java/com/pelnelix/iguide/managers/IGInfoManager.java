/*
 * Parses info.json into one shared JSONObject the first time any caller asks for it, reading the
 * asset through IGNavigationManager.readAsset.
 */
package com.pelnelix.iguide.managers;

import android.content.Context;

import org.json.JSONObject;

/**
 * Loads the visitor center's details from the app asset info.json once per process.
 */
public class IGInfoManager {
	
	Context context;
	public JSONObject info = new JSONObject();
	public static IGInfoManager sharedInfoManager;
	
	private IGInfoManager(Context _context)
	{
		context = _context;
	}

	public static IGInfoManager sharedInfoManager(Context context)
	{
		if (sharedInfoManager == null)
		{
			// The instance is assigned before parsing, so a missing or bad asset leaves a manager
			// whose info is an empty object. Later calls don't retry.
			sharedInfoManager = new IGInfoManager(context);
			try {
				sharedInfoManager.info = new JSONObject(IGNavigationManager.readAsset(context, "info.json"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sharedInfoManager;
	}
}
