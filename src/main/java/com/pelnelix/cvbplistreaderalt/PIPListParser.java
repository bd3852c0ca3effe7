package com.pelnelix.cvbplistreaderalt;

import android.util.Base64;
import android.util.Xml;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a tree from XML plist text. A dict becomes a JSONObject, an array becomes an ArrayList,
 * and leaf values become boxed Java values. The first container found becomes root.
 */
public class PIPListParser {

    /**
     * Constants which are used in PList parsing.
     */
    public class CVBPListConstants {
        /**
         * Plist property type tag names.
         **/
        public static final String TAG_PLIST = "plist";
        public static final String TAG_PLIST_ARRAY = "array";
        public static final String TAG_KEY = "key";
        public static final String TAG_DICT = "dict";
        public static final String TAG_STRING = "string";
        public static final String TAG_INTEGER = "integer";
        public static final String TAG_REAL = "real";
        public static final String TAG_DATE = "date";
        public static final String TAG_DATA = "data";
        public static final String TAG_BOOL_TRUE = "true";
        public static final String TAG_BOOL_FALSE = "false";
    }

    /**
     * Application specific exception.
     */
    public class CVBPListInvalidException extends Exception {

        private static final long serialVersionUID = 1L;

        public CVBPListInvalidException(String err) {
            super(err);
        }

    }

    // True if the parsed result is correct format.
    public Boolean isValidPList = false;

    // Stack to hold objects
    Stack<Object> stack = null;

    // Top objects.
    public Object root = null;

    /**
     * Parse a plist from the stream.
     *
     */
    public PIPListParser(InputStream stream) {
        // Parsing runs in the constructor. An error is logged and leaves isValidPList false and
        // root null, so callers must check them.
        parse(stream);
    }

    /**
     * Parse the plist file.
     */
    public void parse(InputStream plistFileStream) {

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(plistFileStream, null);


            /*
             * To store the stack of parent child relation.
             */
            stack = new Stack<Object>();
            int eventType = parser.getEventType();
            // The key stays set until the next <key>. Array items ignore it, so a stale key is
            // harmless there.
            String key = null;
            Boolean done = false;

            while (eventType != XmlPullParser.END_DOCUMENT && done == false) {
                String name = null;

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:// Start of the document
                        break;
                    case XmlPullParser.START_TAG:// Found start tag
                        name = parser.getName();

                        // Any element before <plist> throws, ending the parse. After that, the
                        // plist tag itself adds nothing to the tree.
                        if (name.equalsIgnoreCase(CVBPListConstants.TAG_PLIST)) {
                            isValidPList = true;
                            break;
                        } else if (!isValidPList)
                            throw new CVBPListInvalidException(
                                    "File not valid PList.");

                        if (name.equalsIgnoreCase(CVBPListConstants.TAG_DICT)) {
                            JSONObject tmpDict = new JSONObject();

                            // The new container is attached to its parent before it is pushed, so
                            // it is filled in place.
                            pushObjectToTopContainer(key, tmpDict);
                            stack.push(tmpDict);
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_PLIST_ARRAY)) {
                            ArrayList<Object> tmpArr = new ArrayList<Object>();
                            pushObjectToTopContainer(key, tmpArr);
                            stack.push(tmpArr);
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_KEY)) {
                            key = parser.nextText();
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_INTEGER)) {
                            // No trim here, so whitespace around an integer throws
                            // NumberFormatException, unlike <real>. A value beyond int's range
                            // stays a Long.
                            long value = Long.parseLong(parser.nextText());
                            pushObjectToTopContainer(key, value == (int) value ? (Object) Integer.valueOf((int) value) : Long.valueOf(value));
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_STRING)) {
                            pushObjectToTopContainer(key, parser.nextText());
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_BOOL_FALSE)) {
                            pushObjectToTopContainer(key, false);
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_BOOL_TRUE)) {
                            pushObjectToTopContainer(key, true);
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_DATA)) {
                            // The element holds its bytes as Base64 text.
                            byte[] data = Base64.decode(parser.nextText(), Base64.DEFAULT);
                            pushObjectToTopContainer(key, data);
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_DATE)) {
                            // The Z is matched literally and the time read as UTC.
                            SimpleDateFormat df = new SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm:ss'Z'");
                            df.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date dt = df.parse(parser.nextText());
                            pushObjectToTopContainer(key, dt);
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_REAL)) {
                            Double val = new Double(Double.parseDouble(parser.nextText().trim()));
                            pushObjectToTopContainer(key, val);
                        }

                        /*
                         * Root is the top level object.
                         */
                        if (root == null) {
                            // When the first value under <plist> is a scalar, the stack is empty,
                            // and peek throws EmptyStackException, which the outer catch swallows.
                            root = stack.peek();// Set the root if it is not
                            // set yet.
                        }
                        break;
                    case XmlPullParser.END_TAG:// End tag
                        name = parser.getName();

                        if (name.equalsIgnoreCase(CVBPListConstants.TAG_DICT)
                                || name.equalsIgnoreCase(CVBPListConstants.TAG_PLIST_ARRAY)) {
                            // The guard keeps a stray closing tag from throwing.
                            if (!stack.empty())
                                stack.pop();// Remove the object after parsing it.
                        } else if (name.equalsIgnoreCase(CVBPListConstants.TAG_PLIST)) {
                            // Content after </plist> is ignored.
                            done = true;// End processing on /PList tag.
                        }
                        break;
                }
                eventType = parser.next();// Read next token.
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A partly read tree is no plist.
            isValidPList = false;
            root = null;
        }
    }

    // Add the object to the container on top of the stack.
    private void pushObjectToTopContainer(String key, Object object) {
        if (!stack.empty()) {
            Object topContainer = stack.peek();
            if (topContainer != null) {
                // Exact class checks mean subclasses of ArrayList or JSONObject are not treated as
                // containers.
                if (topContainer.getClass() == ArrayList.class) {
                    ArrayList<Object> arr = (ArrayList<Object>) topContainer;
                    arr.add(object);
                } else if (topContainer.getClass() == JSONObject.class) {
                    JSONObject dict = (JSONObject) topContainer;
                    try {
                        // A null key, for example a dict value with no preceding <key>, makes put
                        // throw. The value is then dropped and the parse continues.
                        dict.put(key, object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
