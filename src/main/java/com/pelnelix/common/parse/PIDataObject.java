/*
 * A Parse object registered as "DataObject" that converts to and from field records, which are
 * JSON objects or maps holding FieldName, FieldType and FieldValue. fields(ctx) emits records for
 * objectId, mCreatedAt and mUpdatedAt, then one per key, and saves non-audio file contents to
 * app-private storage. loadWithArray and the List constructor read such records back, dispatching
 * on the type code. Reads go through case-tolerant getters that try the key as given and then
 * lowercased, and that turn failures into null, zero or false; put drops null values. The object
 * also travels in a Parcel as key, class name and value triples closed by a null key.
 */
package com.pelnelix.common.parse;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.pelnelix.cvbplistreaderalt.SerializableHashMap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse needs the public no-argument constructor below to build instances of this registered
 * subclass.
 */
@ParseClassName("DataObject")
public class PIDataObject extends ParseObject implements Parcelable {
	/**
	 * Names of the three fixed records; the loaders compare field names against them ignoring
	 * case, and fields(ctx) writes the same spellings.
	 */
	public static final String PI_FIELD_CREATED_AT = "mCreatedAt";
	public static final String PI_FIELD_OBJECT_ID = "objectId";
	public static final String PI_FIELD_UPDATED_AT = "mUpdatedAt";
	
	/**
	 * Set by the loaders when a matching record parses with "yyyy-MM-dd HH:mm:ss Z"; a failed
	 * parse leaves the previous value.
	 */
	Date mCreatedAt;
	Date mUpdatedAt;
	
	private SerializableHashMap<String, String> keyVals = new SerializableHashMap<String, String>();
	
	public PIDataObject() {
		super();
	}
	
	public PIDataObject(String theClassName) {
		super(theClassName);
	}
	
	/**
	 * Because ArrayList is the more specific type, an ArrayList argument picks this overload over
	 * the List one. Each FieldValue is cast to String and stored under FieldName. FieldType is
	 * ignored. A record whose cast fails is logged and skipped, and a null value is dropped by
	 * put.
	 */
	public PIDataObject(ArrayList<HashMap<String,Object>> fields) {
		for (int i = 0; i < fields.size(); i++) {
			try {
				HashMap<String, Object> field = fields.get(i);
				
				String fieldName = (String) field.get(PIConstants.PIFieldName);
				String fieldValue = (String) field.get(PIConstants.PIFieldValue);
				
				put(fieldName, fieldValue);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike the ArrayList overload, nothing here is caught. A missing or non-numeric FieldType
	 * makes Integer.parseInt throw and aborts construction. The reserved names are checked before
	 * the type code.
	 */
	public PIDataObject(List<HashMap<String,Object>> fields) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		
		for (HashMap<String, Object> field : fields) {
			String fieldName = (String) field.get(PIConstants.PIFieldName);
			// FieldType must be a decimal string such as "2"; comparing this Integer with an int
			// below unboxes it, so the codes compare by value.
			Integer fieldType = Integer.parseInt((String) field.get(PIConstants.PIFieldType));
			Object fieldValue = field.get(PIConstants.PIFieldValue);
			
			if (fieldName.compareToIgnoreCase(PI_FIELD_OBJECT_ID) == 0) {
				this.setObjectId((String) fieldValue);
			}
			else if (fieldName.compareToIgnoreCase(PI_FIELD_CREATED_AT) == 0) {
				try {
					mCreatedAt = formatter.parse((String) fieldValue);
				}
				catch(Exception ex) {
					// unparsable dates are ignored
				}
				finally {
				}
			}
			else if (fieldName.compareToIgnoreCase(PI_FIELD_UPDATED_AT) == 0) {
				try {
					mUpdatedAt = formatter.parse((String) fieldValue);
				}
				catch(Exception ex) {
					// unparsable dates are ignored
				}
				finally {
				}
			}
			else if (fieldType == PIFieldType.GENERIC.getValue()) {
				this.put(fieldName, fieldValue);
			}
			else if (fieldType == PIFieldType.FILE.getValue()) {
				// FILE values are Base64 text. The decoded bytes become a ParseFile named after
				// the field itself.
				byte[] restoredBytes = Base64.decode(((String) fieldValue).getBytes(), Base64.DEFAULT);
				
				ParseFile file = new ParseFile(fieldName, restoredBytes);
				
				this.put(fieldName, file);
			}
			else if (fieldType == PIFieldType.GEOPOINT.getValue()) {
				ParseGeoPoint gp = null;
	
				// Splits "lat,long" on commas, so "12.5,-3.25" gives latitude 12.5 and longitude
				// -3.25. Parts after the second are ignored. With fewer than two parts gp stays
				// null, and put leaves the field absent.
				String[] latlong = ((String) fieldValue).split(",");
				
				if (latlong.length > 1) {
					gp = new ParseGeoPoint(Double.parseDouble(latlong[0]), Double.parseDouble(latlong[1]));
				}
				
				this.put(fieldName, gp);
			}
		}
	}
	
	/**
	 * Elements that are not JSON objects are logged and skipped. A null array loads nothing, so
	 * the object stays empty.
	 */
	public PIDataObject(JSONArray fields) {
		ArrayList<JSONObject> listdata = new ArrayList<JSONObject>();
		
		JSONArray jArray = fields;
		
		if (jArray != null) {
			for (int i=0;i<jArray.length();i++){
				try {
					listdata.add(jArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		this.loadWithArray(listdata);
	}
	
	/**
	 * Copies every key and value as is, with no reserved-name handling and no prefix stripping.
	 */
	public PIDataObject(JSONObject fields) {
		Iterator<String> keys = fields.keys();
		
		while (keys.hasNext()) {
			try {
				String key = keys.next();
				
				Object obj = fields.get(key);
				
				this.put(key, obj);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public JSONArray fields(Context ctx) {
		JSONArray array = new JSONArray();
		// the form the loaders parse mCreatedAt and mUpdatedAt with
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		
		JSONObject objectId = new JSONObject();
		
		try {
			objectId.put(PIConstants.PIFieldName, "objectId");
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		
		try {
			objectId.put(PIConstants.PIFieldType, PIFieldType.GENERIC.getValue());
			// For an unsaved object getObjectId() is null, and org.json's put with a null value
			// removes the key. The record then has no FieldValue, and loadWithArray reads its
			// value as null.
			objectId.put(PIConstants.PIFieldValue, this.getObjectId());
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		
		array.put(objectId);
		
		JSONObject createdAt = new JSONObject();
		
		try {
			createdAt.put(PIConstants.PIFieldName, "mCreatedAt");
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		
		try {
			createdAt.put(PIConstants.PIFieldType, PIFieldType.GENERIC.getValue());
			// Dates come from Parse's getters, not from mCreatedAt and mUpdatedAt. A null date
			// gives a record with no FieldValue.
			createdAt.put(PIConstants.PIFieldValue, this.getCreatedAt() == null ? null : formatter.format(this.getCreatedAt()));
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		
		array.put(createdAt);
		
		JSONObject updatedAt = new JSONObject();
		
		try {
			updatedAt.put(PIConstants.PIFieldName, "mUpdatedAt");
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		
		try {
			updatedAt.put(PIConstants.PIFieldType, PIFieldType.GENERIC.getValue());
			updatedAt.put(PIConstants.PIFieldValue, this.getUpdatedAt() == null ? null : formatter.format(this.getUpdatedAt()));
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		
		array.put(updatedAt);
		
		for (String key : this.keySet()) {
			JSONObject dict = new JSONObject();
			
			String storeKey = key;
			
			// Keys with '_' as the second character lose their first two characters, so "x_name"
			// is stored as "name".
			if (key.length() > 1 && key.charAt(1) == '_') {
				storeKey = key.substring(2);
			}
					
			try {
				dict.put(PIConstants.PIFieldName, storeKey);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			
			// Matches on the exact class, so a subclass of ParseFile or ParseGeoPoint takes the
			// generic branch.
			if (this.get(key).getClass().equals(ParseFile.class)) {
				ParseFile file = (ParseFile) (this.get(key));
				
				// Audio files, and files whose fetch or write throws, still get a record, but with
				// only FieldName. loadWithArray then fails to read FieldType, keeps type 0 and
				// gets a null value, so put skips it.
				if (!file.getName().contains("audio") && file.getName() != null) {
					// Example: a last token "3abc.bin" is stored in FieldValue as "3abc", while
					// the file on disk is named "abc". replace removes every ".bin" in the token,
					// not only a suffix.
					String[] filenameTokens = file.getUrl().split("_");
					
					System.out.println("Sam files check this " + file.getName());
					
					try {
						byte[] data = file.getData();
											
						// The last "_" token of the URL becomes the saved name, minus ".bin".
						if (filenameTokens[filenameTokens.length - 1].contains(".bin")) {
							filenameTokens[filenameTokens.length - 1] = filenameTokens[filenameTokens.length - 1].replace(".bin", "");
						}
						
						// MODE_PRIVATE overwrites any existing file of the same name in the app's
						// files directory.
						FileOutputStream stream = ctx.openFileOutput(trimNameForImage(filenameTokens[filenameTokens.length - 1]), Context.MODE_PRIVATE);
						
						stream.write(data);
						
						stream.close();
						
						try {
							dict.put(PIConstants.PIFieldType, PIFieldType.FILE.getValue());
							dict.put(PIConstants.PIFieldValue, filenameTokens[filenameTokens.length - 1]);
						} 
						catch (JSONException e) {
							e.printStackTrace();
						}
					} 
					catch (ParseException e1) {
						e1.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else if (this.get(key).getClass().equals(ParseGeoPoint.class)) {
				try {
					ParseGeoPoint gp = (ParseGeoPoint) (this.get(key));
					
					dict.put(PIConstants.PIFieldType, PIFieldType.GEOPOINT.getValue());
					// Double's toString keeps the "lat,long" form that the loaders split back.
					dict.put(PIConstants.PIFieldValue, gp.getLatitude() + "," + gp.getLongitude());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else {	
				try {
					dict.put(PIConstants.PIFieldType, PIFieldType.GENERIC.getValue());
					// Any other value is stored as is with type 0.
					dict.put(PIConstants.PIFieldValue, this.get(key));
				} 
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

			array.put(dict);
		}
		
		return array;
	}
	
	
	@SuppressWarnings("deprecation")
	public void loadWithDictionary(JSONObject dict) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		
		Iterator<String> i = dict.keys();
		
		while (i.hasNext()) {
			String key = i.next();
			
			String fieldName = key;
			
			if (key.length() > 1 && key.charAt(1) == '_') {
				fieldName = key.substring(2);
			}
			
			Object o = null;
			
			try {
				o = dict.get(key);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (key.compareToIgnoreCase("objectId") == 0) {
				try {
					this.setObjectId((String) dict.get("objectId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if (key.compareToIgnoreCase("mCreatedAt") == 0) {
				try {
					mCreatedAt = formatter.parse((String) dict.get("mCreatedAt"));
				}
				catch(Exception ex) {
					// unparsable dates are ignored
				}
				finally {
				}
			}
			else if (key.compareToIgnoreCase("mUpdatedAt") == 0) {
				try {
					mUpdatedAt = formatter.parse((String) dict.get("mUpdatedAt"));
				}
				catch(Exception ex) {
					// unparsable dates are ignored
				}
				finally {
				}
			}
			else {	
				put(fieldName, o);
			}
		}
	}
	
	
	@SuppressWarnings("deprecation")
	public void loadWithArray(ArrayList<JSONObject> fields) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		
		for (JSONObject field : fields) {
			String fieldName = null;
			
			try {
				fieldName = (String) field.get(PIConstants.PIFieldName);
				
				if (fieldName.length() > 1 && fieldName.charAt(1) == '_') {
					fieldName = fieldName.substring(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Integer fieldType = 0;
			
			try {
				fieldType = (Integer) field.get(PIConstants.PIFieldType);
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			Object o = null;
			
			try {
				o = field.get(PIConstants.PIFieldValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (fieldName.compareToIgnoreCase(PI_FIELD_OBJECT_ID) == 0) {
				this.setObjectId((String) o);
			}
			else if (fieldName.compareToIgnoreCase(PI_FIELD_CREATED_AT) == 0) {
				try {
					mCreatedAt = formatter.parse((String) o);
				}
				catch(Exception ex) {
					// unparsable dates are ignored
				}
				finally {
				}
			}
			else if (fieldName.compareToIgnoreCase(PI_FIELD_UPDATED_AT) == 0) {
				try {
					mUpdatedAt = formatter.parse((String) o);
				}
				catch(Exception ex) {
					// unparsable dates are ignored
				}
				finally {
				}
			}
			else if (fieldType == PIFieldType.GENERIC.getValue()) {
				put(fieldName, o);
			}
			else if (fieldType == PIFieldType.FILE.getValue()) {
				
			}
			else if (fieldType == PIFieldType.GEOPOINT.getValue()) {
				// Geopoint records are restored only for a field named "Location" in any case;
				// others are skipped.
				if (fieldName.equalsIgnoreCase("Location")) {
					ParseGeoPoint gp = null;
	
					String[] latlong = ((String) o).split(",");
					
					if (latlong.length > 1) {
						gp = new ParseGeoPoint(Double.parseDouble(latlong[0]), Double.parseDouble(latlong[1]));
					}
					
					this.put(fieldName, gp);
				}
			}
		}
	}
	
	@Override
	public Object get(String theKey) {
		return getProxy(theKey);
	}

	@SuppressWarnings("unchecked")
	@Override
	public String getString(String theKey) {
		Object obj = getProxy(theKey);
		// A value of any other class yields null; nothing is converted.
		return obj instanceof String ? (String) obj : null;
	}

	@Override
	public Date getDate(String theKey) {
		// A Date is returned as is. A string must match "EEE MMM dd HH:mm:ss Z yyyy", and its day
		// and month names are read in the default locale. A value of any other class fails the
		// String cast, which this catch does not cover.
		Object obj = getProxy(theKey);
		
		Date date = null;
		
		if (obj != null) {
			if (obj instanceof Date)
				date = (Date) obj;
			else {
		        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy");
		        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		        try {
					date = formatter.parse((String) obj);
				} 
		        catch (java.text.ParseException e) {
					date = null;
				}
			}
		}
		
		return date;
	}
	
	
	@Override
	public boolean getBoolean(String theKey) {
		// Tries the key as given, then lowercased. A missing key or a failed read gives false; the
		// numeric getters below do the same and give 0.
		boolean obj = false;
		
		try {
			if (super.containsKey(theKey))
				obj = super.getBoolean(theKey);
			else if (super.containsKey(theKey.toLowerCase()))
				obj = super.getBoolean(theKey.toLowerCase());
		}
		catch(Exception ex) {
			obj = false;
			
			ex.printStackTrace();
		}
		
		return obj;
	}
	
	@Override
	public boolean containsKey(String theKey) {
		// Also accepts a stored key in all uppercase, a spelling that getProxy and the typed
		// getters do not try.
		return super.containsKey(theKey) || super.containsKey(theKey.toLowerCase()) || super.containsKey(theKey.toUpperCase());
	}

	@Override
	public byte[] getBytes(String theKey) {
		// The unchecked generic cast is checked on return here, outside getProxy's try. A value of
		// another class therefore throws ClassCastException to the caller, as in each getter that
		// returns getProxy directly.
		return getProxy(theKey);
	}

	@Override
	public double getDouble(String theKey) {
		double obj = 0;
		
		try {
			if (super.containsKey(theKey))
				obj = super.getDouble(theKey);
			else if (super.containsKey(theKey.toLowerCase()))
				obj = super.getDouble(theKey.toLowerCase());
		}
		catch(Exception ex) {
			obj = 0;
			ex.printStackTrace();
		}
		
		return obj;
	}

	@Override
	public int getInt(String theKey) {
		int obj = 0;
		
		try {
			if (super.containsKey(theKey))
				obj = super.getInt(theKey);
			else if (super.containsKey(theKey.toLowerCase()))
				obj = super.getInt(theKey.toLowerCase());
		}
		catch(Exception ex) {
			obj = 0;
			ex.printStackTrace();
		}
		
		return obj;
	}

	@Override
	public JSONArray getJSONArray(String theKey) {
		return getProxy(theKey);
	}

	@Override
	public JSONObject getJSONObject(String theKey) {
		return getProxy(theKey);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<?> getList(String theKey) {
		Object obj = getProxy(theKey);
		
		// A missing key gives a new empty list.
		List<Object> listdata = null;
		
		if (obj != null) 
		{
			// A JSONArray is copied element by element, a List is returned as it is; any other
			// non-null value class yields null.
			if (obj.getClass().equals(JSONArray.class)) {
				listdata = new ArrayList<Object>();
				
				JSONArray jArray = (JSONArray) obj;
				
				if (jArray != null) {
					for (int i=0;i<jArray.length();i++){
						try {
							listdata.add(jArray.get(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			else if (obj instanceof List) {
				listdata = (List<Object>) obj;
			}
		}
		else {
			listdata = new ArrayList<Object>();
		}
		
		return listdata;
	}

	@Override
	public long getLong(String theKey) {
		long obj = 0;
		
		try {
			if (super.containsKey(theKey))
				obj = super.getLong(theKey);
			else if (super.containsKey(theKey.toLowerCase()))
				obj = super.getLong(theKey.toLowerCase());
		}
		catch(Exception ex) {
			obj = 0;
			ex.printStackTrace();
		}
		
		return obj;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<?, ?> getMap(String theKey) {
		// The explicit cast throws ClassCastException when the value is not a Map.
		return (Map<?, ?>) getProxy(theKey);
	}

	@Override
	public Number getNumber(String theKey) {
		return getProxy(theKey);
	}

	@Override
	public ParseFile getParseFile(String theKey) {
		return getProxy(theKey);
	}

	@Override
	public ParseObject getParseObject(String theKey) {
		return getProxy(theKey);
	}

	@Override
	public ParseGeoPoint getParseGeoPoint(String theKey) {
		return getProxy(theKey);
	}

	@Override
	public ParseUser getParseUser(String theKey) {
		return getProxy(theKey);
	}

	@Override
	public ParseRelation getRelation(String theKey) {
		return getProxy(theKey);
	}
	
	
	@SuppressWarnings("unchecked")
	public <T> T getProxy(String theKey) {
		T obj = null;
		
		try {
			if (super.containsKey(theKey))
				obj = (T) super.get(theKey);
			else if (super.containsKey(theKey.toLowerCase()))
				obj = (T) super.get(theKey.toLowerCase());
		}
		catch(Exception ex) {
			obj = null;
			ex.printStackTrace();
		}
		
		return obj;
	}
	
	@Override
	public void put(String theKey, Object theValue) {
		// Skipping null leaves any earlier value for the key in place.
		if (theValue != null)
			super.put(theKey, theValue);
	}
	
	/**
	 * Cuts at the last '.' only when it is not the first character: "a.b.c" gives "a.b", while
	 * ".rc" and "abc" come back unchanged.
	 */
	public static String removeExtension(String name) {
	    int lastPeriodPos = name.lastIndexOf('.');

	    if (lastPeriodPos > 0) {
	        return name.substring(0, lastPeriodPos);
	    }
	    else {
	        return name;
	    }
	    
	}

	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@SuppressWarnings("deprecation")
	public void writeToParcel(Parcel dest, int flags) {
		Set<String> keys = this.keySet();
		
		Iterator<String> i = keys.iterator();
		
		while (i.hasNext()) {
			String key = i.next();
			
			try {
				Object obj = this.get(key);
				
				// Each value follows its key and its class's name, which the parcel constructor
				// reads back.
				String type = obj.getClass().getName();
				// Because type is computed before any write, a null value throws inside this try
				// and skips the whole entry without a partial write.
				dest.writeString(key);
				dest.writeString(type);
				if (obj.getClass().equals(String.class))
					dest.writeString((String) obj);
				else if (obj.getClass().equals(Integer.class))
					dest.writeInt((Integer) obj);
				else if (obj.getClass().equals(Double.class))
					dest.writeDouble((Double) obj);
				else if (obj.getClass().equals(JSONArray.class))
					dest.writeString(((JSONArray) obj).toString());
				else if (obj.getClass().equals(JSONObject.class))
					dest.writeString(((JSONObject) obj).toString());
				else if (obj.getClass().equals(ArrayList.class)) {
					// The list's elements must be values that Parcel.writeList supports.
					dest.writeList((ArrayList<?>) obj);
				}
			} 
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		// a null key ends the entries
		dest.writeString(null);
	}
	
	/**
	 * Reads back the entries writeToParcel wrote: each key, its value's class name and the value,
	 * up to a null key. Values of other classes carry no value and are not restored.
	 */
	public PIDataObject(Parcel in) {
		String key;
		
		while ((key = in.readString()) != null) {
			try {
				Class<?> type = Class.forName(in.readString());
				
				if (type.equals(String.class))
					this.put(key, in.readString());
				else if (type.equals(Integer.class))
					this.put(key, in.readInt());
				else if (type.equals(Double.class))
					this.put(key, in.readDouble());
				else if (type.equals(JSONArray.class))
					this.put(key, new JSONArray(in.readString()));
				else if (type.equals(JSONObject.class))
					this.put(key, new JSONObject(in.readString()));
				else if (type.equals(ArrayList.class))
					this.put(key, in.readArrayList(PIDataObject.class.getClassLoader()));
			} 
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Android requires this creator for Parcelable; it delegates to the parcel constructor.
	 */
	public static final Parcelable.Creator<PIDataObject> CREATOR = new Parcelable.Creator<PIDataObject>() {
			public PIDataObject createFromParcel(Parcel in) 
			{
				return new PIDataObject(in);
			}
			
			public PIDataObject[] newArray(int size) 
			{
				return new PIDataObject[size];
			}
	};
	
	// strips the leading non-letter characters from a file name
	public static String trimNameForImage(String name) {
		String newname;
		// pos ends at the last leading non-letter, or stays -1 when the first character is a
		// letter. "12abc" gives pos 1 and "abc", and "123" gives pos 2 and an empty string.
		int pos = -1;
		char[] arr = name.toCharArray();
		
		for (int i = 0; i < arr.length; i++) {
			if (Character.isLetter(arr[i])) {
				break;
			}
			else {
				pos = i;
			}
		}
		
		newname = name.substring(pos + 1);
		
		return newname;
	}
}
