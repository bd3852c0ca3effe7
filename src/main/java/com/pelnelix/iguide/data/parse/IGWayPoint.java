/*
 * Represents a waypoint as a PIDataObject whose named fields are filled from one of three input
 * shapes: a list of name/value maps (the list constructor), a JSON dictionary (loadWithDictionary)
 * or a list of JSON name/value objects (loadWithArray). All three strip a two-character prefix
 * from field names and send known names to the typed setters. They store other names with spaces
 * turned into underscores and copy each value as a string into keyVals. Getters read back from the
 * underlying object store, and category and group are also mirrored in public int fields that
 * their getters keep in step with that store.
 */
package com.pelnelix.iguide.data.parse;

import android.graphics.Bitmap;

import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.pelnelix.common.PIBitmapUtils;
import com.pelnelix.common.PIDataUtils;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.common.parse.PIDataObject;
import com.pelnelix.cvbplistreaderalt.SerializableHashMap;
import com.pelnelix.iguide.common.IGConstants;
import com.pelnelix.iguide.parse.IGApplication;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGWayPoint extends PIDataObject implements Serializable {

	public IGWayPoint() {
       
    }
	/**
	 * Each element must be a map holding a field name under IGFieldName and its value under
	 * IGFieldValue. A field that fails (a bad cast, a one-character name or an unparsable number)
	 * is printed and skipped, and the loop moves on to the next one.
	 */
	public IGWayPoint(ArrayList<Object> waypoint, int _id) {
		setUniqueidentifier(_id);
		setKeyVals(new SerializableHashMap<String,String>());
		for (int i=0; i<waypoint.size();i++) {
			try {
				HashMap<String, Object> field = (HashMap) waypoint.get(i);
				String fieldName = (String) field.get(IGConstants.IGFieldName);
				// A name such as "x_Title" becomes "Title". A one-character name throws here, so
				// that field is skipped entirely.
				if (fieldName.charAt(1) == '_') fieldName = fieldName.substring(2);
				Object fieldValue = field.get(IGConstants.IGFieldValue);
				if (fieldName.compareTo(WAYPOINT_FIELD_NAME) == 0)
					setTitle((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_LONGLAT) == 0) {
					String loc = (String)fieldValue;
					String[] latlong = loc.split(",");
					// Expects "lat,long": "40.5,-74.25" gives latitude 40.5 and longitude -74.25.
					// With no comma the location is left unset.
					if (latlong.length >1) {
						setLocation(new ParseGeoPoint(Double.parseDouble(latlong[0]),Double.parseDouble(latlong[1])));
					}
				}
				else if (fieldName.compareTo(WAYPOINT_FIELD_DESCRIPTION) == 0)
					setDescription((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_ADDRESS) == 0)
					setAddress((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_STATE) == 0)
					setState((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_CITY) == 0)
					setCity((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_ZIP) == 0)
					setZip((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_PHONE) == 0)
					setPhone((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_URL) == 0)
					setWebsite((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_IMAGE) == 0)
					setImage((String)fieldValue);
				else
					this.put(fieldName.replace(" ","_"), fieldValue);
				// keyVals gets the unstripped name. A non-string value throws here after the field
				// above was already stored, so it stays in the object but is missing from keyVals.
				this.getKeyVals().put((String)field.get(IGConstants.IGFieldName), (String)field.get(IGConstants.IGFieldValue));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		
		}
		
	}
	public IGWayPoint(JSONArray jsonArray) {
		super(jsonArray);
	}
	
	/**
	 * keyVals is replaced before the superclass load runs, so values from any earlier load are
	 * dropped. Each key of dict then goes through the same field routing as the list constructor.
	 */
	@Override
	public void loadWithDictionary(JSONObject dict) {
		setKeyVals(new SerializableHashMap<String,String>());
        super.loadWithDictionary(dict);
        Iterator it;
        // If two keys strip to the same name, the one reached later in iteration overwrites the
        // earlier one.
        for (it = dict.keys(); it.hasNext();) {
			try {
				String key = (String) it.next();
				String fieldName = key;
				if (fieldName.charAt(1) == '_') fieldName = fieldName.substring(2);
				Object fieldValue = dict.get(key);
 				if (fieldName.compareTo(WAYPOINT_FIELD_NAME) == 0)
					setTitle((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_LONGLAT) == 0) {
					String loc = (String)fieldValue;
					// Parentheses are removed first, so "(40.5,-74.25)" and "40.5,-74.25" parse
					// the same way.
					String[] latlong = loc.replace("(","").replace(")","").split(",");
					if (latlong.length >1)
						setLocation(new ParseGeoPoint(Double.parseDouble(latlong[0]),Double.parseDouble(latlong[1])));
				}
				else if (fieldName.compareTo(WAYPOINT_FIELD_DESCRIPTION) == 0)
					setDescription((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_ADDRESS) == 0)
					setAddress((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_STATE) == 0)
					setState((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_CITY) == 0)
					setCity((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_ZIP) == 0)
					setZip((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_PHONE) == 0)
					setPhone((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_URL) == 0)
					setWebsite((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_IMAGE) == 0)
					setImage((String)fieldValue);
				else
					this.put(fieldName.replace(" ","_"), fieldValue);
				// Here keyVals is keyed by the stripped name, while the list constructor and
				// loadWithArray use the raw name.
				this.getKeyVals().put(fieldName,(String)fieldValue);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		
			
       }
        	
		
	}
	
	/**
	 * Uses the same routing as the list constructor, but each field is a JSONObject. getString
	 * throws when the name entry is absent, which skips that field.
	 */
	@Override
	public void loadWithArray(ArrayList<JSONObject> fields) {
		setKeyVals(new SerializableHashMap<String,String>());
        super.loadWithArray(fields);
        for (int i=0; i<fields.size();i++) {
			try {
				JSONObject field = fields.get(i);
				String fieldName = field.getString(IGConstants.IGFieldName);
				if (fieldName.charAt(1) == '_') fieldName = fieldName.substring(2);
				Object fieldValue = field.get(IGConstants.IGFieldValue);
 				if (fieldName.compareTo(WAYPOINT_FIELD_NAME) == 0)
					setTitle((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_LONGLAT) == 0) {
					String loc = (String)fieldValue;
					String[] latlong = loc.split(",");
					if (latlong.length >1) {
						setLocation(new ParseGeoPoint(Double.parseDouble(latlong[0]),Double.parseDouble(latlong[1])));
					}
				}
				else if (fieldName.compareTo(WAYPOINT_FIELD_DESCRIPTION) == 0)
					setDescription((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_ADDRESS) == 0)
					setAddress((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_STATE) == 0)
					setState((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_CITY) == 0)
					setCity((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_ZIP) == 0)
					setZip((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_PHONE) == 0)
					setPhone((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_URL) == 0)
					setWebsite((String)fieldValue);
				else if (fieldName.compareTo(WAYPOINT_FIELD_IMAGE) == 0)
					setImage((String)fieldValue);
				else
					this.put(fieldName.replace(" ","_"), fieldValue);
				// Stores the raw, unstripped name and the value as a string. A non-string value
				// throws after the field was already stored in the object.
				this.getKeyVals().put((String)field.get(IGConstants.IGFieldName), (String)field.get(IGConstants.IGFieldValue));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		
		}
		
	}
	

	
	public int getUniqueidentifier() {
		return uniqueidentifier;
	}

	public void setUniqueidentifier(int uniqueidentifier) {
		this.uniqueidentifier = uniqueidentifier;
	}

	

	public String getTitle() {
		return this.getString(WAYPOINT_FIELD_NAME);
	}

	public void setTitle(String title) {
		this.put(WAYPOINT_FIELD_NAME, title);
	}
	
	
	
	
	/**
	 * Reads the lower-cased category key when it is present and caches the value in category.
	 * Otherwise it writes the cached value (0 until set) into the store, so later reads find it.
	 */
	public int getCategory() {
		if (this.containsKey(WAYPOINT_FIELD_CATEGORY.toLowerCase())) {
			category = this.getInt(WAYPOINT_FIELD_CATEGORY.toLowerCase());
		}
		else
			this.put(WAYPOINT_FIELD_CATEGORY.toLowerCase(), category);
		return category;
	}
	
	/**
	 * Follows the same read-or-seed pattern as getCategory, but under the literal "Group" key,
	 * which keeps its capital letter.
	 */
	public int getGroup() {
		if (this.containsKey("Group")) {
			group = this.getInt("Group");
		}
		else
			this.put("Group", group);
		return group;
	}
	public void setGroup(int group) {
		this.group = group;
		this.put("Group", group);
	}
	
	public void setCategory(int category) {
		this.category = category;
		this.put(WAYPOINT_FIELD_CATEGORY.toLowerCase(), category);
	}

	
	/**
	 * The Location value may be a ParseGeoPoint (as the loaders store it) or a raw "lat,long"
	 * string. Anything else, or a string with no comma, gives 0.
	 */
	public double getLatitude() {
		double d = 0;
		Object obj = this.get(WAYPOINT_FIELD_LONGLAT);
		if (obj instanceof ParseGeoPoint)
			d = this.getParseGeoPoint(WAYPOINT_FIELD_LONGLAT).getLatitude();
		else if (obj instanceof String) {
			String[] latlong = ((String)obj).split(",");
			if (latlong.length >1) {
				d = Double.parseDouble(latlong[0]);
				
			}
		
		}
		return d;
	}

	
	/**
	 * Mirrors getLatitude but takes the second part, so "40.5,-74.25" gives -74.25.
	 */
	public double getLongitude() {
		double d = 0;
		Object obj = this.get(WAYPOINT_FIELD_LONGLAT);
		if (obj instanceof ParseGeoPoint)
			d = this.getParseGeoPoint(WAYPOINT_FIELD_LONGLAT).getLongitude();
		else if (obj instanceof String) {
			String[] latlong = ((String)obj).split(",");
			if (latlong.length >1) {
				d = Double.parseDouble(latlong[1]);
				
			}
		
		}
		return d;
	}

	
	public String getDescription() {
		return this.getString(WAYPOINT_FIELD_DESCRIPTION);
	}

	public void setDescription(String description) {
		this.put(WAYPOINT_FIELD_DESCRIPTION, description);
	}

	
	public String getCity() {
		return this.getString(WAYPOINT_FIELD_CITY);
	}

	public void setCity(String city) {
		this.put(WAYPOINT_FIELD_CITY, city);
	}

	
	public String getState() {
		return this.getString(WAYPOINT_FIELD_STATE);
	}

	public void setState(String state) {
		this.put(WAYPOINT_FIELD_STATE, state);
	}

	
	public String getZip() {
		return this.getString(WAYPOINT_FIELD_ZIP);
	}

	public void setZip(String zip) {
		this.put(WAYPOINT_FIELD_ZIP, zip);
	}

	
	public String getAddress() {
		return this.getString(WAYPOINT_FIELD_ADDRESS);
	}

	public void setAddress(String address) {
		this.put(WAYPOINT_FIELD_ADDRESS, address);
	}

	
	public String getPhone() {
		return this.getString(WAYPOINT_FIELD_PHONE);
	}

	public void setPhone(String phone) {
		this.put(WAYPOINT_FIELD_PHONE, phone);
	}

	
	public String getWebsite() {
		return this.getString(WAYPOINT_FIELD_URL);
	}

	/**
	 * Stores the result of PIDataUtils.cleanUrl, so getWebsite may not return the exact string
	 * passed in.
	 */
	public void setWebsite(String website) {
		this.put(WAYPOINT_FIELD_URL, PIDataUtils.cleanUrl(website));
	}

	
	public String getImage() {
		return this.getString(WAYPOINT_FIELD_IMAGE);
	}

	/**
	 * The image name is stored first. Only when PIDataManager.willUpload is set is the bitmap
	 * loaded by that name, encoded as PNG and attached under ImgFile as a ParseFile named after
	 * the image. A failed load or encode is printed and leaves any earlier ImgFile value in place.
	 */
	public void setImage(String image) {
		this.put(WAYPOINT_FIELD_IMAGE, image);
		if (PIDataManager.willUpload){
			try {
				Bitmap bmp = PIBitmapUtils.getBitmap(image,IGApplication.getAppContext());
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				ParseFile pf = new ParseFile(image, byteArray);
				this.put(WAYPOINT_FIELD_IMGFILE, pf);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses the raw value at key as "lat,long". Only a ClassCastException, meaning the value is
	 * not a string, is caught, and the Location point is then returned whatever key was asked for.
	 * A bad number or a string without a comma throws to the caller.
	 */
	public ParseGeoPoint getGeoPoint(String key) {
		ParseGeoPoint gp = null;
		try {
			String[] arr = ((String)super.getProxy(key)).split(",");
			double latitude = Double.valueOf(arr[0]);
			double longitude = Double.valueOf(arr[1]);
			gp =new ParseGeoPoint(latitude, longitude);
		}
		catch (ClassCastException e) {
			gp = this.getParseGeoPoint(WAYPOINT_FIELD_LONGLAT); 
		}
		return gp;
	}
	
	public ParseGeoPoint getLocation() {
		return this.getParseGeoPoint(WAYPOINT_FIELD_LONGLAT); 
	}
	
	public void setLocation(ParseGeoPoint gp) {
		this.put(WAYPOINT_FIELD_LONGLAT, gp);
	}

	public void setImageFile(ParseFile pf){
		this.put(WAYPOINT_FIELD_IMGFILE, pf);
	}
	
	public ParseFile getImageFile(){
		return this.getParseFile(WAYPOINT_FIELD_IMGFILE);
	}
	
	/**
	 * These are the keys used in the object store, and the loaders compare incoming names against
	 * them after the prefix is stripped.
	 */
	public static final String WAYPOINT_FIELD_NAME = "Title";
	public static String WAYPOINT_FIELD_PHONE = "Phone";
	public static String WAYPOINT_FIELD_URL = "Website";
	public static final String WAYPOINT_FIELD_ZIP = "Zip";
	public static final String WAYPOINT_FIELD_DESCRIPTION = "Description";
	public static final String WAYPOINT_FIELD_ADDRESS = "Address";
	public static final String WAYPOINT_FIELD_CITY = "City";
	public static final String WAYPOINT_FIELD_STATE = "State";
	public static String WAYPOINT_FIELD_IMAGE = "Image";
	public static String WAYPOINT_FIELD_IMGFILE = "ImgFile";
	public static String WAYPOINT_FIELD_GROUP = "Group";
	public static final String WAYPOINT_FIELD_LONGLAT = "Location";
	public static final String WAYPOINT_FIELD_CATEGORY = "Category";
	
	private int uniqueidentifier;
	/**
	 * These cached copies are kept in step with the store by getCategory, getGroup and their
	 * setters.
	 */
	public int category;
	public int group;
	/**
	 * A flat string copy of the fields, rebuilt by each load and by the list constructor, holding
	 * the values as they arrived, before any location parsing.
	 */
	private SerializableHashMap<String,String> keyVals;
	public SerializableHashMap<String, String> getKeyVals() {
		return keyVals;
	}
	public void setKeyVals(SerializableHashMap<String, String> keyVals) {
		this.keyVals = keyVals;
	}



}
