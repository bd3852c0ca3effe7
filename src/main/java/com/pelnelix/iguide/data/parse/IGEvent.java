/*
 * Holds one guide event both as typed Java fields and as key/value storage in the PIDataObject
 * base, and fills it from an RSS item, a list of name/value maps, or JSON passed to
 * loadWithDictionary or loadWithArray. Each source routes known field names to setters, and date
 * strings are parsed to derive the start and end month names. setStartDate and setEndDate also run
 * parseDateFormat, so a loader that sets a month afterwards overrides what that derived. The list
 * constructor and loadWithArray also record raw pairs in keyVals. Typed fields and keyVals go
 * through Java serialization via writeObject/readObject, but values kept with put, such as
 * location and image, do not.
 */
package com.pelnelix.iguide.data.parse;

import android.graphics.Bitmap;
import android.util.Log;

import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.pelnelix.common.PIBitmapUtils;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.common.parse.PIDataObject;
import com.pelnelix.cvbplistreaderalt.SerializableHashMap;
import com.pelnelix.iguide.common.IGConstants;
import com.pelnelix.iguide.parse.IGApplication;
import com.pelnelix.iguide.saxrssreader.RssItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class IGEvent extends PIDataObject implements Serializable {

    /**
     * Incoming names are matched against these exactly and case-sensitively with compareTo, so the
     * data must use the same spelling, whether snake_case keys or spaced, capitalised labels.
     */
    public static String EVENT_FIELD_NAME = "event_name";
    public static String EVENT_FIELD_START_DATE = "event_start_date";
    public static String EVENT_FIELD_END_DATE = "event_end_date";
    public static String EVENT_FIELD_START_TIME = "Start Time";
    public static String EVENT_FIELD_END_TIME = "End Time";
    public static String EVENT_FIELD_DESCRIPTION = "event_description";
    /**
     * Serves as the put key of the ParseGeoPoint in getLocation/setLocation, and also as the
     * incoming name that the list constructor copies into eventLocation as text.
     */
    public static String EVENT_FIELD_LOCATION = "location";
    public static String EVENT_FIELD_PHONE = "Phone";
    public static String EVENT_FIELD_EMAIL = "Email";
    public static String EVENT_FIELD_FEE = "Fee";
	public static String EVENT_FIELD_MONTH = "Month";
    public static String EVENT_FIELD_IMAGE = "image";
    public static String EVENT_FIELD_IMGFILE = "imgFile";
    public static String EVENT_FIELD_EXTERNAL_LINK = "Website";

    /**
     * Typed fields start as empty strings, so getters return "" until a constructor, loader or
     * readObject sets them.
     */
    private String uniqueidentifier = "";
    private String startDate = "";
    private String endDate = "";
    private String startTime = "";
    private String endTime = "";
    private String eventDescription = "";
    private String eventLocation = "";
    private String phone = "";
    private String fee = "";
	private String startMonth = "";
	private String endMonth = "";
    private String email = "";
	private String link = "";
    private String exLink = "";
    private String title = "";
    /**
     * Defaults to the time of construction and is replaced only by the start date, the RSS publish
     * date or readObject; the end date never changes it.
     */
    private Date date = new Date();

    /**
     * Raw name/value pairs, keyed by the name as received; stays null until the list constructor,
     * a loader or readObject assigns it.
     */
    private SerializableHashMap<String, String> keyVals;

    /**
     * Matches the text form Date.toString() produces, and is parsed with the default locale, so
     * day and month names must be in the device's locale.
     */
    public static final String DATE_TIME_FORMAT = "EEE MMM dd HH:mm:ss z yyyy";

    /**
     * Leaves keyVals null, so a loader must run before getKeyVals() is used.
     */
    public IGEvent() {

    }

    /**
     * Copies the item's link into exLink and its content into eventLocation; the publish date
     * supplies both start and end date as yyyy-MM-dd text and both month names.
     */
    public IGEvent(RssItem _ri) {
        setTitle(_ri.getTitle());
        setExLink(_ri.getLink());
        setEventDescription(_ri.getDescription());

        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // parseDateFormat, run inside setStartDate, expects the Date.toString() layout and
            // cannot match yyyy-MM-dd text, so it only logs; the month names come from the lines
            // below instead.
            setStartDate(dff.format(_ri.getPubDate()));
            setEndDate(dff.format(_ri.getPubDate()));
            setDate(_ri.getPubDate());
            // Date.getMonth() runs 0–11 and indexes IGConstants.MONTHS directly, so a March date
            // gives index 2. A null publish date throws and skips the rest of this block, but the
            // location below is still set.
            setStartMonth(IGConstants.MONTHS[_ri.getPubDate().getMonth()]);
            setEndMonth(IGConstants.MONTHS[_ri.getPubDate().getMonth()]);
        } catch (Exception E) {

        }

        setEventLocation(_ri.getContent());
    }

    /**
     * Each map holds a field name under IGConstants.IGFieldName and its value under
     * IGConstants.IGFieldValue, and key becomes the unique identifier. Entries apply in list
     * order, so a later entry for the same field wins, and a later Month entry overwrites the
     * months derived from the dates.
     */
    public IGEvent(ArrayList<Object> jsonarray, String key) {
        setUniqueidentifier(key);
        setKeyVals(new SerializableHashMap<String, String>());

        for (int i = 0; i < jsonarray.size(); i++) {
            try {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> oo = (HashMap<String, Object>) jsonarray.get(i);
                if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_NAME) == 0) {

                    setTitle((String) oo.get(IGConstants.IGFieldValue));
                } else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_START_DATE) == 0) {
                    setStartDate((String) oo.get(IGConstants.IGFieldValue));
                    // Expects US text such as a value starting "Mar", which parses to month index
                    // 2. A parse failure jumps to the outer catch, leaving startDate set but
                    // skipping the keyVals entry.
                    SimpleDateFormat dff = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
					setDate(dff.parse(getStartDate()));
					try {
						String monthname = IGConstants.MONTHS[(getDate().getMonth())];
						setStartMonth(monthname);
					}
					catch (Exception e) {
						
					}
                } else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_END_DATE) == 0) {
                    setEndDate((String) oo.get(IGConstants.IGFieldValue));
                    SimpleDateFormat dff = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
					// The parsed end date feeds only endMonth; the date field keeps the start
					// date.
					Date d = dff.parse(getEndDate());
					try {
						String monthname = IGConstants.MONTHS[(d.getMonth())];
						setEndMonth(monthname);
					}
					catch (Exception e) {

					}
                } else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_START_TIME) == 0) {
                    setStartTime((String) oo.get(IGConstants.IGFieldValue));
                } else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_END_TIME) == 0) {
                    setEndTime((String) oo.get(IGConstants.IGFieldValue));
                } else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_DESCRIPTION) == 0) {
                    setEventDescription((String) oo.get(IGConstants.IGFieldValue));
                } else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_LOCATION) == 0) {
                    setEventLocation((String) oo.get(IGConstants.IGFieldValue));
				} else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_PHONE) == 0) {
                    setPhone((String) oo.get(IGConstants.IGFieldValue));
                } else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_EMAIL) == 0) {
                    setEmail((String) oo.get(IGConstants.IGFieldValue));
                } else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_FEE) == 0) {
                    setFee((String) oo.get(IGConstants.IGFieldValue));
				}
				else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_MONTH) == 0) {
					// A single Month value sets both the start and the end month.
					setStartMonth((String) oo.get(IGConstants.IGFieldValue));
					setEndMonth((String) oo.get(IGConstants.IGFieldValue));
				}
                else if (((String) oo.get(IGConstants.IGFieldName)).compareTo(EVENT_FIELD_EXTERNAL_LINK) == 0) {
                    setExLink((String) oo.get(IGConstants.IGFieldValue));
                }


                // Reached only when nothing above threw. Names that no branch matched are recorded
                // too, and a repeated name keeps its last value.
                getKeyVals().put((String) oo.get(IGConstants.IGFieldName), (String) oo.get(IGConstants.IGFieldValue));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the geo point stored with put, which is separate from the text held in eventLocation.
     */
    public ParseGeoPoint getLocation() {
        return getParseGeoPoint(EVENT_FIELD_LOCATION);
    }

    public void setLocation(ParseGeoPoint location) {
        put(EVENT_FIELD_LOCATION, location);
    }

    /**
     * keyVals is replaced before the superclass load, so values from any earlier load are dropped.
     * Only the name, the dates, the start time and the description are copied into typed fields.
     */
    @Override
    public void loadWithDictionary(JSONObject dic) {
        setKeyVals(new SerializableHashMap<String, String>());
        super.loadWithDictionary(dic);
        // Unlike loadWithArray, this loop adds nothing to keyVals.
        Iterator<String> iter = dic.keys();
        while (iter.hasNext()) {
            try {
                String key = iter.next();
                String keyName = key;
                // keys may carry a two-character prefix such as "x_"
                if (keyName.charAt(1) == '_') {
                    keyName = keyName.substring(2);
                }

                Object ko = dic.get(key);
                if (keyName.compareTo(EVENT_FIELD_NAME) == 0) {
                    setTitle(String.valueOf(ko));
                } else if (keyName.compareTo(EVENT_FIELD_START_DATE) == 0) {
                    setStartDate(String.valueOf(ko));
                    SimpleDateFormat dff = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                    // A parse failure goes to the loop's catch, leaving startDate set and the
                    // month as parseDateFormat left it.
                    setDate(dff.parse(getStartDate()));
                    try {
                        String monthname = IGConstants.MONTHS[(getDate().getMonth())];
                        setStartMonth(monthname);
                    }
                    catch (Exception e) {

                    }
                } else if (keyName.compareTo(EVENT_FIELD_END_DATE) == 0) {
                    setEndDate(String.valueOf(ko));
                    SimpleDateFormat dff = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                    Date d = dff.parse(getEndDate());
                    try {
                        String monthname = IGConstants.MONTHS[(d.getMonth())];
                        setEndMonth(monthname);
                    }
                    catch (Exception e) {

                    }
                } else if (keyName.compareTo(EVENT_FIELD_START_TIME) == 0) {
                    setStartTime(String.valueOf(ko));
                } else if (keyName.compareTo(EVENT_FIELD_DESCRIPTION) == 0) {
                    setEventDescription(String.valueOf(ko));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/*
	 * Custom Java serialization of the event fields
	 */

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes sixteen typed fields and then keyVals, in the order readObject reads them back
        // one for one, so a field added or moved must be changed at the same position in both
        // methods.
        out.writeObject(getUniqueidentifier());
        out.writeObject(getTitle());
        out.writeObject(getStartDate());
        out.writeObject(getEndDate());
        out.writeObject(getStartTime());
        out.writeObject(getEndTime());
        out.writeObject(getEventDescription());
        out.writeObject(getEventLocation());
        out.writeObject(getPhone());
        out.writeObject(getFee());
        out.writeObject(getStartMonth());
        out.writeObject(getEndMonth());
        out.writeObject(getEmail());
        out.writeObject(getLink());
        out.writeObject(getDate());
        out.writeObject(getExLink());

        out.writeObject(getKeyVals());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        setUniqueidentifier((String) in.readObject());
        setTitle((String) in.readObject());
        setStartDate((String) in.readObject());
        setEndDate((String) in.readObject());
        setStartTime((String) in.readObject());
        setEndTime((String) in.readObject());
        setEventDescription((String) in.readObject());
        setEventLocation((String) in.readObject());
        setPhone((String) in.readObject());
        setFee((String) in.readObject());
        setStartMonth((String) in.readObject());
        setEndMonth((String) in.readObject());
        setEmail((String) in.readObject());
        setLink((String) in.readObject());
        setDate((Date) in.readObject());
        setExLink((String) in.readObject());

        // The stream must hold the map written last by writeObject; the cast is unchecked.
        setKeyVals((SerializableHashMap<String, String>) in.readObject());
    }

    @Override
    public void loadWithArray(ArrayList<JSONObject> dataarray) {
        // Known names fill typed fields or the geo point. Any other name is stored with put after
        // spaces become underscores, so "Opening Hours" is stored under "Opening_Hours".
        setKeyVals(new SerializableHashMap<String, String>());
        super.loadWithArray(dataarray);
        for (int i = 0; i < dataarray.size(); i++) {
            try {

                JSONObject oo = dataarray.get(i);
                String keyName = oo.getString(IGConstants.IGFieldName);
                // A name shorter than two characters throws here, and the whole element is
                // skipped.
                if (keyName.charAt(1) == '_') {
                    keyName = keyName.substring(2);
                }
                Object value = oo.get(IGConstants.IGFieldValue);

                if (keyName.compareTo(EVENT_FIELD_LOCATION) == 0) {
                    // Expects "lat,lng", so "40.5,-73.9" gives ParseGeoPoint(40.5, -73.9). A value
                    // with no comma is ignored, a non-numeric part throws and skips the element,
                    // and parts after the second are dropped.
                    String[] locarray = (((String) value).split(","));
                    if (locarray.length > 1) {
                        setLocation(new ParseGeoPoint(Double.parseDouble(locarray[0]), Double.parseDouble(locarray[1])));
                    }
                } else if (keyName.compareTo(EVENT_FIELD_DESCRIPTION) == 0) {
                    setEventDescription((String) value);
                } else if (keyName.compareTo(EVENT_FIELD_START_DATE) == 0) {
                    setStartDate((String) value);
                } else if (keyName.compareTo(EVENT_FIELD_END_DATE) == 0) {
                    setEndDate((String) value);
                } else if (keyName.compareTo(EVENT_FIELD_START_TIME) == 0) {
                    setStartTime((String) value);
                } else if (keyName.compareTo(EVENT_FIELD_END_TIME) == 0) {
                    setEndTime((String) value);
                } else if (keyName.compareTo(EVENT_FIELD_NAME) == 0) {
                    setTitle((String) value);
                } else if (keyName.compareTo(EVENT_FIELD_IMAGE) == 0) {
                    // May also load the bitmap and build the image file; see setImage.
                    setImage((String) value);
                } else {
                    put(keyName.replace(" ", "_"), value);
                }

                // Uses the name as received, prefix included. If the value is not a string the
                // cast throws after the field above was applied, and the pair goes unrecorded.
                getKeyVals().put((String) oo.get(IGConstants.IGFieldName), (String) oo.get(IGConstants.IGFieldValue));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getImage() {
        return getString(EVENT_FIELD_IMAGE);
    }

    /**
     * The image name is always stored. The bitmap is only loaded, PNG-encoded and stored as the
     * image file when PIDataManager.willUpload is set, and any failure there is only printed.
     */
    public void setImage(String image) {
        put(EVENT_FIELD_IMAGE, image);
        if (PIDataManager.willUpload) {
            try {
                Bitmap bmp = PIBitmapUtils.getBitmap(image, IGApplication.getAppContext());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                setImageFile(new ParseFile(image, byteArray));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setImageFile(ParseFile _pf) {
        // Stored under imgFile, separate from the image name kept under image.
        put(EVENT_FIELD_IMGFILE, _pf);
    }

    public ParseFile getImageFile() {
        return getParseFile(EVENT_FIELD_IMGFILE);
    }

    public String getUniqueidentifier() {
        return uniqueidentifier;
    }

    public void setUniqueidentifier(String uniqueidentifier) {
        this.uniqueidentifier = uniqueidentifier;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        // Also re-derives startMonth through parseDateFormat; callers that set the month
        // afterwards override it.
        this.startDate = startDate;
        parseDateFormat(startDate, true);
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        // Also re-derives endMonth through parseDateFormat.
        this.endDate = endDate;
        parseDateFormat(endDate, false);
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(String endmonth) {
        this.endMonth = endmonth;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

	public String getLink() {
		return link;
	}
	
	public void setLink(String value) {
		link = value;
	}

    public String getExLink() {
        return exLink;
    }

    public void setExLink(String value) {
        exLink = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date value) {
        date = value;
    }

    public SerializableHashMap<String, String> getKeyVals() {
        return keyVals;
    }

    public void setKeyVals(SerializableHashMap<String, String> keyVals) {
        this.keyVals = keyVals;
    }

    /**
     * Parses the Date.toString() layout and, on a match, sets the start or end month name chosen
     * by startmonth. On a ParseException it logs and leaves the month unchanged. For example, text
     * naming "Mar" gives Calendar.MONTH 2, which is "March" under an English locale.
     */
    public void parseDateFormat(String date, boolean startmonth) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("pelnelix", "DATE parse exception : " + e.getLocalizedMessage());
        }

        final Calendar c = Calendar.getInstance();
        // d stays null after a failed parse, and this check keeps the month unchanged in that
        // case.
        if (d != null) {
            c.setTime(d);
            if (startmonth)
                setStartMonth(getDisplayForName(c.get(Calendar.MONTH)));
            else
                setEndMonth(getDisplayForName(c.get(Calendar.MONTH)));
        }

    }

    /**
     * Takes a 0-based index as in Calendar.MONTH and returns the default locale's full month name,
     * so 0 gives "January" in English; the name is looked up once for the log and again for the
     * result.
     */
    public String getDisplayForName(int month) {
        Log.d("pelnelix", "### MONTH NAMER :" + new DateFormatSymbols().getMonths()[month]);
        return new DateFormatSymbols().getMonths()[month];
    }
}
