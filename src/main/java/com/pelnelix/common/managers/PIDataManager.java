/*
 * Keeps one shared manager that loads typed records from files into memory, checks a remote
 * "Version" row against the versions saved in SharedPreferences, and downloads fresh data when
 * needed. For each PITypeContainer, loadObjects reads a CSV, XML plist or JSON file, from internal
 * storage or else from the bundled assets, builds sorted PIDataObject lists and stores them in
 * items under the type's friendlyName. The version checks either reload those files or lead
 * through AlertDownLoadTask to downloadDataWithCompletion, which runs downloadObjects, then
 * loadObjects, and then broadcasts DATA_LOADED for each type. sharedDataManagerWithTypes must run
 * first, because sharedDataManager(Context) throws until the singleton exists. The static flags
 * completed, downloadFailed, isVersionCheckingRunning, willUpload and showsDownloadActivity are
 * shared by all of these paths.
 */
package com.pelnelix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.taltador.sdk.Buddy;
import com.pelnelix.CVBWoodstock.R;
import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.Parse.Configuration;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQuery.CachePolicy;
import com.pelnelix.common.parse.PICompletionHandler;
import com.pelnelix.common.parse.PIDataObject;
import com.pelnelix.common.parse.PITypeContainer;
import com.pelnelix.cvbplistreaderalt.PICSVReader;
import com.pelnelix.cvbplistreaderalt.PIPListParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PIDataManager implements ProceedWithDownload{
	/**
	 * Reads the first "Version" row on a background thread, then decides on the main thread
	 * whether to offer a download through alertDownLoadTask or to reload every type from its local
	 * files. The single Boolean parameter is the check's showAlert.
	 */
	public class CheckVersionAsyncTask extends AsyncTask<Boolean, Void, ArrayList<Float>>{
		// this check's own showAlert: a silent check started meanwhile changes the manager's
		boolean showAlert;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// checkDataVersion(boolean) sets the manager's showAlert before calling execute, so
			// the progress dialog appears only for prompted checks. That path casts context to
			// Activity, so prompted checks need an Activity context.
			if(sharedDataManager.showAlert){
				((Activity) PIDataManager.sharedDataManager.context).runOnUiThread(new Runnable() {

					@Override
					public void run() {	
						showCheckVersionDialog();					
					}
				});	
			}			
		}

		@Override
		protected ArrayList<Float> doInBackground(Boolean... params) {

			ArrayList<Float> versionResult = new ArrayList<Float>();
			// Kept in the task so that onPostExecute uses this check's own value, even if a later
			// call has changed the manager's field.
			showAlert = params[0];

			ParseQuery<ParseObject> query = ParseQuery.getQuery("Version");

			try{
				// Registers the subclasses and, when a network is connected, initializes Parse
				// again before each query, so the query runs against a configured client.
				sharedDataManager.initializeParseAndRegisterClasses();
				List<ParseObject> result = query.find();

				// With no Version row the list stays empty, onPostExecute does nothing more, and
				// isVersionCheckingRunning is left as it was.
				if (result.size() > 0) {					
					ParseObject obj = result.get(0);
					// Adds app version first and data version second; onPostExecute reads them
					// back by the indexes 0 and 1.
					Float appVersion = obj.getNumber("AppVersion").floatValue();
					Float dataVersion = obj.getNumber("DataVersion").floatValue();

					versionResult.add(appVersion);
					versionResult.add(dataVersion);					
					PIDataManager.isVersionCheckingRunning = false;
				}
			}
			catch(ParseException e){
				e.printStackTrace();
				// After a failed query the cached results are cleared and the flag is reset. The
				// empty list tells onPostExecute to do nothing.
				ParseQuery.clearAllCachedResults();	
				PIDataManager.isVersionCheckingRunning = false;
			}
			return versionResult;
		}

		@Override
		protected void onPostExecute(ArrayList<Float> result) {
			super.onPostExecute(result);	
			// Dismisses the dialog first, whether or not a version was read.
			hideCheckVersionProgressDialog();

			// result holds the app and data versions read in doInBackground()
			if(result.size() > 0){
				final float appVersion = result.get(0);
				final float dataVersion = result.get(1);
				try {
					// Stored values of 0 mean loadVersion found nothing saved, so a download is
					// offered. Example: with stored 1.0/3.0, a remote 1.0/4.0 offers a download, a
					// remote 1.0/3.0 reloads the local files, and a remote 2.0/3.0 offers a
					// download because the app version differs.
					if (currentAppVersion > 0 && currentDataVersion > 0) {
						// An exact float comparison. The remote value passes through
						// Number.floatValue and the stored one through getFloat, so the two match
						// only when they give the same float.
						if (appVersion == currentAppVersion ) {							
							if (dataVersion > currentDataVersion) {
								alertDownLoadTask.showAlertForDownload(sharedDataManager.context, showAlert, sharedDataManager, appVersion, dataVersion);	
							} 
							else {
								alertDownLoadTask.showAppUpdateToDialog(sharedDataManager.context, showAlert);	
								for (final PITypeContainer container : types) {
									sharedDataManager.loadObjects(container, new PICompletionHandler(){
										@Override
										public void run()
										{
											sharedDataManager.sendBroadcastDataLoaded(container.cloudName);
										}
									});									
								}	
							}
						} 
						else {
							alertDownLoadTask.showAlertForDownload(sharedDataManager.context, showAlert, sharedDataManager, appVersion, dataVersion);	
						}
					}
					else {
						alertDownLoadTask.showAlertForDownload(sharedDataManager.context, showAlert, sharedDataManager, appVersion, dataVersion);	
					}
				}
				catch (Exception e) {
					alertDownLoadTask.showAlertForDownload(sharedDataManager.context, showAlert, sharedDataManager, appVersion, dataVersion);	
				}  
			}
		}   
	}

	/**
	 * context is set for any ctx. appcontext is set only when ctx is an Application.
	 */
	private PIDataManager(Context ctx)
	{
		if(ctx instanceof Application ) {
			appcontext = ctx;
			context = ctx;
		} else {
			context = ctx;
		}
	}

	/**
	 * Returns the singleton and throws if sharedDataManagerWithTypes has not run. Only when both
	 * the stored and the given contexts are Activities does it switch to the new Activity and
	 * start a silent version check on a new thread. An Application context stored earlier is left
	 * in place.
	 */
	public static PIDataManager sharedDataManager(Context context) throws Exception
	{
		if(sharedDataManager == null) {
			throw new Exception("Call method sharedDataManagerWithTypes: to initialize and register types");
		}

		if(sharedDataManager.context instanceof Activity && context instanceof Activity){
			// Later dialogs, toasts and Activity casts then use the Activity that is current now.
			sharedDataManager.context = context;

			final Runnable runnable = new Runnable() {
				@Override
				public void run() {        
					if(sharedDataManager.context instanceof Activity){
						sharedDataManager.checkDataVersion(false);
					}

					sharedDataManager.registerResume();
				}
			};
			new Thread(runnable).start();
		} 	 	
		return sharedDataManager;
	}


	/**
	 * The first call builds the singleton, in this order: load the saved versions, read
	 * connectivity, register the receiver, set items and types, initialize Parse, start the Events
	 * download, load each type from its files, then start a silent version check. Later calls only
	 * replace context, and also appcontext when ctx is an Application. _types is ignored on those
	 * later calls.
	 */
	public static void sharedDataManagerWithTypes(Context ctx, ArrayList<PITypeContainer> _types)
	{
		if(sharedDataManager == null) {				 	
			sharedDataManager = new PIDataManager(ctx); 
			// Runs first, so that currentAppVersion and currentDataVersion are in place before any
			// version check compares against them.
			sharedDataManager.loadVersion();      

			// The shared receiver keeps the context from the first call that created it.
			sharedDataManager.receiver = PIConnectivityBroadcastReceiver.sharedReceiver(ctx);    	 
			ConnectivityManager cm = (ConnectivityManager)sharedDataManager.context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Sets the starting value. PIConnectivityBroadcastReceiver.onReceive updates it on
			// each connectivity change.
			isConnectedToInternet = cm.getActiveNetworkInfo() != null &&
					cm.getActiveNetworkInfo().isAvailable() &&
					cm.getActiveNetworkInfo().isConnected();		 
			
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

			// The receiver is registered once, by the manager made for the receiver's context.
			if(sharedDataManager.receiver.context == ctx){
				sharedDataManager.context.registerReceiver(sharedDataManager.receiver, filter);
			}
			
			// items must exist before loadObjects stores lists in it, and types before
			// initializeParseAndRegisterClasses iterates over it.
			sharedDataManager.items = new JSONObject();
			sharedDataManager.types = _types;
			// Cleared here. initializeParseAndRegisterClasses sets it back to true when no network
			// is connected.
			sharedDataManager.parseInitializationSkipped = false;

			// Must come after types is assigned, because it registers each container's className.
			// loadObjects' ParseObject.create relies on those registrations.
			sharedDataManager.initializeParseAndRegisterClasses();
			
			//Download all cloud events in the background
			sharedDataManager.downloadEvents();
			
			// loadObjects runs synchronously on this thread. Each type with a local or asset file
			// is therefore in items before this method returns, and the broadcast goes out only
			// for types whose file was found.
			for (final PITypeContainer container : _types) { 
				sharedDataManager.loadObjects(container, new PICompletionHandler(){

					@Override
					public void run(){
						sharedDataManager.sendBroadcastDataLoaded(container.cloudName);
					}
				});
			}			

			final Runnable runnable = new Runnable() {
				@Override
				public void run() {        
					// The check is started only when the context is an Activity.
					if(sharedDataManager.context instanceof Activity){
						sharedDataManager.checkDataVersion(false);
					}
					sharedDataManager.registerResume();
				}
			};

			new Thread(runnable).start();
		} 

		else {    		
			if(ctx instanceof Application) {
				sharedDataManager.appcontext = ctx;
				sharedDataManager.context = ctx;
			} else {
				sharedDataManager.context = ctx;
			}    		
		}    	
	}


	public void registerResume()
	{
	}

	/**
	 * Tells receivers such as DealsFragment that the items of one type were (re)loaded.
	 */
	public void sendBroadcastDataLoaded(String cloudName)
	{
		// The action is the package name plus ".DATA_LOADED" (for example
		// "com.example.app.DATA_LOADED"), with the type's cloudName in the "Class" extra. The
		// broadcast is sent through the Context, not LocalBroadcastManager.
		Intent intent = new Intent(context.getPackageName() + ".DATA_LOADED");
		intent.putExtra("Class", cloudName);
		context.sendBroadcast(intent);
	}

	public void didResume()
	{
		// A resume check prompts the user only when showsDownloadActivity is set.
		sharedDataManager.checkDataVersion(PIDataManager.showsDownloadActivity);
	}

	/**
	 * Finds one source file, parses it into raw rows, turns each row into a PIDataObject, saves
	 * the objects to the server if willUpload is set, sorts them and stores them in items under
	 * friendlyName. It then runs the handler on the calling thread. When no file or asset is
	 * found, items is not touched and the handler is not called.
	 */
	public void loadObjects(final PITypeContainer container, PICompletionHandler handler)
	{
		InputStream assetStream = null;
		ArrayList tmpObjects = new ArrayList();

		PIDataSourceType sourceType = PIDataSourceType.NONE;

		ArrayList<PIDataObject> array = new ArrayList<PIDataObject>();

		// Internal storage is searched in the order .xml, then .csv, then .json, and the first
		// file that exists wins. Example: for fileName "deals", with no deals.xml but a deals.csv
		// present, the CSV is used.
		File path = context.getFileStreamPath(container.fileName + ".xml");        	  
		if (!path.exists()) {
			path = context.getFileStreamPath(container.fileName + ".csv");
			if (!path.exists()) {
				path = context.getFileStreamPath(container.fileName + ".json");
				System.out.println("Debug path "+path);
				if (path.exists()) {
					sourceType = PIDataSourceType.JSON;
				}
			} 
			else {
				sourceType = PIDataSourceType.CSV;
			}
		} 
		else {
			sourceType = PIDataSourceType.XML;
		}


		// try loading from assets folder

		if (!path.exists()) {
			path = null;
			try {
				String files[] = context.getAssets().list("");

				if (files != null && files.length > 0) {
					for (String file : files) {
						if ((container.fileName + ".csv").equals(file)) {
							assetStream = context.getAssets().open(file);
							sourceType = PIDataSourceType.CSV;
							break;
						} 
						else if ((container.fileName + ".xml").equals(file)) {
							assetStream = context.getAssets().open(file);
							sourceType = PIDataSourceType.XML;
							break;
						} 
						else if ((container.fileName + ".json").equals(file)) {
							assetStream = context.getAssets().open(file);
							sourceType = PIDataSourceType.JSON;
							break;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// path stays non-null only when an internal file exists. Otherwise assetStream is the
		// source.
		if ((path != null && path.exists()) || (assetStream != null)) {
			if (sourceType == PIDataSourceType.CSV) {
				try {
					PICSVReader reader;
					if (path != null) {
						reader = new PICSVReader(new FileReader(path));
					} else {
						reader = new PICSVReader(new InputStreamReader(assetStream));
					}
					String[] nextLine;
					int lineNumber = 0;

					ArrayList<String> keys = null;
					while ((nextLine = reader.readNext()) != null) {
						// Row 0 is the header and gives the keys. Each later row becomes a
						// JSONObject that maps a header key to that row's cell string.
						if (lineNumber == 0) {
							keys = new ArrayList<String>();
							for (int i = 0; i < nextLine.length; i++) {
								String key = nextLine[i];
								// A header cell whose second character is '-' loses its first two
								// characters.
								if (key.length() > 1 && key.charAt(1) == '-') {
									// Example: the header "1-Title" becomes the key "Title", while
									// "Title" and "A" stay as they are.
									key = key.substring(2);
								}
								keys.add(key);
							}
						} 
						else {
							JSONObject obj = new JSONObject();
							// Cells beyond the header's keys are dropped.
							for (int i = 0; i < nextLine.length && i < keys.size(); i++) {
								try {
									obj.put(keys.get(i), nextLine[i]);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// A row shorter than the header simply lacks the missing keys.
							tmpObjects.add(obj);
						}
						lineNumber++;
					}
					reader.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if (sourceType == PIDataSourceType.XML) {
				try {
					InputStream is = null;
					if (path != null) {
						is = new FileInputStream(path);
					} else {
						is = assetStream;
					}
					PIPListParser parser = new PIPListParser(is);
					is.close();
					// The parser's root list becomes the row list, and each row is later handed to
					// loadWithArray as an ArrayList.
					tmpObjects = (ArrayList)parser.root;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
			else if(sourceType == PIDataSourceType.JSON){					
				try{
					InputStream is = null;
					if(path != null){
						is = new FileInputStream(path);
					}else{
						is = assetStream;
					}		

					System.out.println("Debug json data "+path);
					// The whole stream is read into one buffer sized by available() and decoded as
					// UTF-8.
					int size = is.available();
					byte []buffer = new byte[size];
					is.read(buffer);
					is.close();
					String json = new String(buffer,"UTF-8");

					// The top level must be a JSON array. An element that is an array of objects
					// becomes an ArrayList, and any other element makes getJSONArray throw and is
					// taken as one JSONObject. Example: [[{a},{b}],{c}] gives [ArrayList of 2,
					// JSONObject].
					JSONArray arr = new JSONArray(json);
					ArrayList objs = new ArrayList();
					for (int i=0; i<arr.length(); ++i)    
					{                                                                                                              
						try {
							JSONArray iarr = arr.getJSONArray(i);

							ArrayList jobj = new ArrayList();
							for (int j=0; j<iarr.length(); ++j)    
							{                                                                                                              
								jobj.add(iarr.getJSONObject(j));
							}
							objs.add(jobj);
						}
						catch (Exception e) {
							JSONObject jobj = arr.getJSONObject(i);							
							objs.add(jobj);
						}
					}
					tmpObjects = objs;
				}
				catch(Exception e){                                                                                         
					e.printStackTrace();
				}
			}

			if (tmpObjects != null) {
				for (Object fields : tmpObjects) {
					// create object from Parse subclass
					PIDataObject obj = ParseObject.create(container.className);

					// load object fields according to the source format
					if (sourceType == PIDataSourceType.CSV) {
						obj.loadWithDictionary((JSONObject)fields);
					}
					else if (sourceType == PIDataSourceType.XML) {
						obj.loadWithArray((ArrayList)fields);
					}
					else if (sourceType == PIDataSourceType.JSON){
						// The class is compared exactly, so a JSON element of any other type
						// leaves obj without loaded fields, but it is still added.
						if(fields.getClass() == JSONObject.class ){
							obj.loadWithDictionary((JSONObject)fields);	
						}
						else if(fields.getClass() == ArrayList.class ){
							obj.loadWithArray((ArrayList)fields);	
						}
					}

					// Each save is a blocking network call made on the thread that called
					// loadObjects. A failed save is only logged, and the object is still kept.
					if (willUpload == true) {
						try {
							obj.save();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					array.add(obj);
				}

				if (willUpload == true) {           
					FileOutputStream output = null;
					try {
						// Written as fileName.json, the field arrays that downloadObjects also
						// writes.
						output = context.openFileOutput(container.fileName + ".json", Context.MODE_PRIVATE);
						JSONArray arr = new JSONArray();
						for (PIDataObject obj : array) {
							arr.put(obj.fields(context));
						}
						output.write(arr.toString().getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				try {                   
					// The list is sorted by the "Order" field before storing. put replaces any
					// earlier list for the same friendlyName.
					Collections.sort(array, new PIDataObjectComparator());
					sharedDataManager.items.put(container.friendlyName, array);
				} catch (JSONException e) {
					e.printStackTrace();
				}   
			}

			if (handler != null) {
				handler.run();
			}
		}
	}

	/**
	 * Registers PIDataObject and each container class on every call. If any network is connected,
	 * it initializes the SDKs, saves this installation with appIdentifier set to the package name,
	 * and tracks the app open. Otherwise it sets parseInitializationSkipped. An exception from any
	 * of these steps is only logged.
	 */
	public void initializeParseAndRegisterClasses()
	{
		ParseObject.registerSubclass(PIDataObject.class);
		for (PITypeContainer container : sharedDataManager.types){    		
			ParseObject.registerSubclass(container.className);
		}    	

try{

      if( CheckIsConnectedToInternet(sharedDataManager.context) )
	  {
		  Buddy.init(context, "YOUR_BUDDY_APP_ID", "");
		  // The server address comes from the string resource parse_server.
		  Configuration configuration = new Configuration.Builder(context).applicationId("YOUR_BUDDY_APP_ID").clientKey("").server(context.getString(R.string.parse_server)).build();
		  Parse.initialize(configuration);
		  ParseInstallation installation = ParseInstallation.getCurrentInstallation();    	
			try {
				installation.put("appIdentifier", context.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			installation.saveInBackground();    		

			// Casts context to Activity to read its Intent. With a non-Activity context the cast
			// throws, and the outer catch logs it.
			ParseAnalytics.trackAppOpened(((Activity) context).getIntent());	
	  }
	  else
	  {
		   sharedDataManager.parseInitializationSkipped = true;
	  }
   }
	  catch (Exception e) {
      e.printStackTrace();
    }

	}


	/**
	 * Reads the versions only when both keys are present. Otherwise the fields stay at 0, which
	 * the version checks treat as "never stored" and answer by downloading.
	 */
	public void loadVersion()
	{
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (settings.contains("AppVersion") && settings.contains("DataVersion")) {
			currentAppVersion = settings.getFloat("AppVersion", 2f);
			currentDataVersion = settings.getFloat("DataVersion", 0f);
			currentUpdateTime = settings.getLong("DateUpdated", 0);
		}
	}

	/**
	 * A blocking version check that uses the static isConnectedToInternet flag and downloads
	 * without asking the user. It stores the new versions only through the download's completion
	 * handler. Unlike the async check, an app version that differs from the stored one leads to a
	 * reload of the local files, not a download.
	 */
	public void checkDataVersion()
	{	   
		if (PIDataManager.isConnectedToInternet) {			
			if (!PIDataManager.sharedDataManager.isVersionCheckingRunning) {				
				PIDataManager.sharedDataManager.isVersionCheckingRunning = true;
				Log.d("Commons", "Checking Data and App Versions");

				ParseQuery<ParseObject> query = ParseQuery.getQuery("Version");
				query.setLimit(1);
				try{
					List<ParseObject> result = query.find();
					// The flag is cleared as soon as the query returns, before the versions are
					// compared.
					PIDataManager.sharedDataManager.isVersionCheckingRunning = false;
					if (result.size() > 0) {
						final ParseObject obj = result.get(0);
						final float appVersion = obj.getNumber("AppVersion").floatValue();
						final float dataVersion = obj.getNumber("DataVersion").floatValue();
						try {
							// Example: with stored 1.0/3.0, a remote 1.0/4.0 downloads; a remote
							// 1.0/3.0 or 2.0/5.0 reloads the local files; stored 0/0 always
							// downloads.
							if (currentAppVersion > 0 && currentDataVersion > 0) {
								if (appVersion == currentAppVersion && dataVersion > currentDataVersion) {
									downloadDataWithCompletion(CachePolicy.NETWORK_ELSE_CACHE, new PICompletionHandler(){
										@Override
										public void run()
										{
											updateVersion(appVersion, dataVersion, Calendar.getInstance().getTimeInMillis());
										}
									});    								
								} 
								else {
									for (final PITypeContainer container : types) {
										sharedDataManager.loadObjects(container, new PICompletionHandler(){
											@Override
											public void run()
											{
												sharedDataManager.sendBroadcastDataLoaded(container.cloudName);
											}
										});									
									}	
								}
							}
							else {
								downloadDataWithCompletion(CachePolicy.NETWORK_ELSE_CACHE, new PICompletionHandler(){
									@Override
									public void run()
									{
										updateVersion(appVersion, dataVersion, Calendar.getInstance().getTimeInMillis());
									}
								});  		        			
							}
						}
						catch (Exception e) {
							downloadDataWithCompletion(CachePolicy.NETWORK_ELSE_CACHE, new PICompletionHandler(){
								@Override
								public void run()
								{
									updateVersion(appVersion, dataVersion, Calendar.getInstance().getTimeInMillis());
								}
							});  		        		
						}
					}
				}
				catch(ParseException e){
					e.printStackTrace();
					ParseQuery.clearAllCachedResults();					
				}
			} 
		}    
		else {
			PIDataManager.sharedDataManager.parseInitializationSkipped = true;
		}
	}


	/**
	 * Checks connectivity live. A prompted check is dropped while another check is marked as
	 * running. Otherwise showAlert is stored on the manager and the task starts, and only prompted
	 * checks mark themselves as running. When offline, only a prompted check shows a toast, on the
	 * UI thread.
	 */
	public void checkDataVersion(boolean showAlert)
	{
		if(CheckIsConnectedToInternet(PIDataManager.sharedDataManager.context)){		
			if((showAlert && PIDataManager.sharedDataManager.isVersionCheckingRunning == true) ){
				showAlert = false;
			}else{
				PIDataManager.sharedDataManager.showAlert = showAlert;				
				if(showAlert){
					PIDataManager.sharedDataManager.isVersionCheckingRunning = true;
				}

				CheckVersionAsyncTask checkVersionAsynctask = new CheckVersionAsyncTask();
				checkVersionAsynctask.execute(showAlert);
			}
		}
		else{	
			if(showAlert){
				((Activity) PIDataManager.sharedDataManager.context).runOnUiThread(new Runnable() {

					@Override
					public void run() {			
						Toast.makeText(PIDataManager.sharedDataManager.context, "Internet unavailable", Toast.LENGTH_SHORT).show();	 			
					}
				}); 
			}
		}
	}

	/**
	 * Blocking: it fetches up to 1000 rows of cloudName with the given cache policy and fetches
	 * each object if needed. It writes the rows' fields as a JSON array to a folder on external
	 * storage and to the internal fileName.json, then runs completionHandler.
	 */
	public void downloadObjects(final PITypeContainer container,CachePolicy policy, final  PICompletionHandler completionHandler)
	{
		ParseQuery<PIDataObject> query = ParseQuery.getQuery(container.cloudName);
		query.setCachePolicy(policy);
		query.setLimit(1000);
		
		
		ParseQuery<PIDataObject> pquery = ParseQuery.getQuery(container.cloudName);
		List<ParseQuery<PIDataObject>> lp = new ArrayList<ParseQuery<PIDataObject>>();
		lp.add(pquery);
		ParseQuery.or(lp);
		
		int totalCount = 0;
		try {
			// A failed count is only logged and leaves totalCount at 0.
			totalCount = query.count();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		 List<PIDataObject> objects = new ArrayList<PIDataObject>();
		 List<PIDataObject> existobjects = new ArrayList<PIDataObject>();
		 try {
			    // Throws JSONException when the type was never loaded into items. existobjects
			    // then stays an empty list.
			    existobjects = (List<PIDataObject>) sharedDataManager.items.get(container.friendlyName);  
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		try	{
			 objects = query.find();
			 for(int i = 0; i < objects.size(); i++){
				 for(int j = 0; j < existobjects.size(); j++){
					 PIDataObject obj = objects.get(i);
					 PIDataObject eobj = existobjects.get(j);
						 if(obj.getObjectId().equalsIgnoreCase(eobj.getObjectId())){
						 }
				 }
			 }
			 			     
		 }catch (ParseException e) {	
			 e.printStackTrace();
			 // Nothing was fetched: the stored files stay, and the run is not taken as downloaded.
			 downloadFailed = true;
			 if (completionHandler != null) {
				 completionHandler.run();
			 }
			 return;
		 } catch (Exception e) {				
			 e.printStackTrace();
		 }
		 
		 // The progress bar's maximum is the number of rows returned by find.
		 final int xtotalCount = objects.size(); 
		 
        if(showsDownloadActivity){
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					barProgressDialog.setProgress(0);			
					barProgressDialog.setMax(xtotalCount);

				}
			}); 
		}
		FileOutputStream stream = null;

        try {
			JSONArray arr =new JSONArray();
			
			// Starts at 1 so that the first fetched object shows progress 1. Example: 5 rows with
			// one failed fetch end at progress 4 of 5, and the failed row is missing from arr.
			int downloaded = 1;	
			for (int ij = 0; ij < objects.size(); ij++) {
			final PIDataObject object = objects.get(ij);
            try {
                PIDataObject object1 = object.fetchIfNeeded();
                // Each element is whatever fields(context) returns. loadObjects' JSON branch reads
                // it back either as an object or as an array of objects.
                arr.put(object1.fields(sharedDataManager.context));
                
                final int progress = downloaded;
                
                if(showsDownloadActivity){
        			((Activity) context).runOnUiThread(new Runnable() {
        				@Override
        				public void run() {        					
        					barProgressDialog.setProgress(progress);    				
        				}
        			}); 
        		}
                downloaded++;
            } catch (ParseException e) {
                e.printStackTrace();
            }
		   }

			try{				
			     
					    // The external copy is best effort. An IOException is logged, and the
					    // internal write below still runs.
					    File root = new File(Environment.getExternalStorageDirectory(), "Notes_Monore");
					    if (!root.exists()) {
					        root.mkdirs();
					    }
					    File gpxfile = new File(root,  container.fileName + ".json");
					    FileWriter writer = new FileWriter(gpxfile);					     
					    writer.append(arr.toString());
					    writer.flush();
					    writer.close();	
					    				    
					     															
			}
			catch (IOException e){
				e.printStackTrace();
			}


			try {
				// Overwrites the internal fileName.json. loadObjects reads it only when no
				// internal .xml or .csv file with the same name exists.
				stream = sharedDataManager.context.openFileOutput(container.fileName + ".json", Context.MODE_PRIVATE);
                stream.write(arr.toString().getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Runs even when some object fetches failed. downloadFailed is set only when the query
		// itself failed.
		if (completionHandler != null) {
			completionHandler.run();
		}
	}


	/**
	 * Downloads and reloads every type; completionHandler runs once, after the counter reaches
	 * types.size(), unless a type's query failed. completed is static, so two overlapping runs
	 * share one count.
	 * completionHandler must not be null.
	 */
	public void downloadDataWithCompletion(CachePolicy policy,final PICompletionHandler completionHandler)
	{
		// Resets the shared counter and failure flag at the start of each run.
		completed = 0;
		downloadFailed = false;

		if(showsDownloadActivity){
			if(sharedDataManager.context != null){
				((Activity) sharedDataManager.context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Creates the dialog on the UI thread. The later title and message updates
						// are posted to the same thread, after this one.
						barProgressDialog = new ProgressDialog(sharedDataManager.context);
						barProgressDialog.setTitle("Downloading");
						barProgressDialog.setMessage("Download in progress ...");
						barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						barProgressDialog.show();
						barProgressDialog.setCanceledOnTouchOutside(false);	
						barProgressDialog.setCancelable(false);
					}
				}); 
			}
		}


		// downloadObjects and loadObjects run synchronously here, so the types are handled one
		// after another. For each type the steps are download, record in "Downloaded", reload from
		// the files, then count.
		for (final PITypeContainer container : sharedDataManager.types) {
			if(showsDownloadActivity){
				if(sharedDataManager.context != null){
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							barProgressDialog.setTitle("Downloading");
							barProgressDialog.setMessage("Downloading " + container.friendlyName);
						}
					}); 
				}
			}
			if (!isDownloaded(container.cloudName)) {
				sharedDataManager.downloadObjects(container, policy, new PICompletionHandler() {
					@Override
					public void run() {
						// Also records the type when its query failed, because downloadObjects
						// runs this handler on that path too.
						downloaded(container.cloudName);
						if(showsDownloadActivity){
							if(sharedDataManager.context != null){
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										barProgressDialog.setTitle("Loading");
										barProgressDialog.setMessage("Loading " + container.friendlyName);
									}
								});     
							}
						}
						sharedDataManager.loadObjects(container, new PICompletionHandler() {
							@Override
							public void run() {
								completed ++;
								sendBroadcastDataLoaded(container.cloudName);
								// Example with 3 types: completed reaches 1, 2 and 3, and only at
								// 3 is the dialog hidden and the handler run, and then only if no
								// query failed.
								if(completed == sharedDataManager.types.size()) {
									if(showsDownloadActivity){
										if(sharedDataManager.context != null){
											((Activity) context).runOnUiThread(new Runnable() {
												@Override
												public void run() {
													barProgressDialog.hide();
												}
											});     
										}
									}
									if (!downloadFailed) {
										completionHandler.run();
									}
								}
							}
						});
					}
				});
			} else {
				sharedDataManager.loadObjects(container, new PICompletionHandler() {
					@Override
					public void run() {
						completed ++;
						sendBroadcastDataLoaded(container.cloudName);
						if (completed == sharedDataManager.types.size()) {
							// Empties the "Downloaded" set once the last type has been loaded on
							// this path.
							clearDownloads();
							if(showsDownloadActivity){
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										barProgressDialog.hide();
									}
								});     
							}
							if (!downloadFailed) {
								completionHandler.run();
							}
						}
					}
				});
			}
		} 
	}

	/**
	 * Groups objects into a JSONObject that maps each string value of _field to an ArrayList of
	 * the objects with that value, each list sorted by the comparator. Objects whose value is null
	 * or empty, or whose getString throws, are left out. Example: the values "A", "B", "A", ""
	 * give {"A":[o1,o3], "B":[o2]}.
	 */
	public JSONObject groupedObjectsByField(ArrayList<? extends PIDataObject> _objects, String _field)
	{
		JSONObject groupedObjects = null;

		try {				
			groupedObjects = new JSONObject();

			for(int i = 0; i < _objects.size(); i++){ 		
				PIDataObject obj = _objects.get(i);
				String fieldValue = "";
				try{
					fieldValue = obj.getString(_field);

				}catch (Exception e){
					e.printStackTrace();
				}
				ArrayList<PIDataObject> __objects = null;
				try{
					// A missing key makes get throw. The exception is caught, and __objects stays
					// null so that a new list is started.
					__objects =  (ArrayList<PIDataObject>) groupedObjects.get(fieldValue);

				}catch (Exception e){
					e.printStackTrace();
				}
				if(__objects != null){
					__objects.add(obj);

					groupedObjects.put(fieldValue, __objects);
				}
				else{
					if(fieldValue != null && fieldValue.length() > 0){
						ArrayList<PIDataObject> __sessions = new ArrayList<PIDataObject>();
						__sessions.add(obj);				
						groupedObjects.put(fieldValue, __sessions);
					}
				}

			}
			Iterator<String> iter = groupedObjects.keys();
			while (iter.hasNext()) {
				String key = iter.next();						
				ArrayList<PIDataObject> __objects =  (ArrayList<PIDataObject>) groupedObjects.get(key);
				Collections.sort(__objects, new PIDataObjectComparator());
			}

		} catch (Exception e) {
			// on any failure an empty grouping is returned
			groupedObjects = new JSONObject();
		}

		return groupedObjects;
	}

	/**
	 * Keeps, in their original order, the objects whose field matches value ignoring case. For
	 * example, a value of "bus" matches "Bus" and "BUS".
	 */
	public ArrayList<? extends PIDataObject> filteredObjects(ArrayList<? extends PIDataObject> objects, String field, String value){

		ArrayList<PIDataObject> filteredObjects = new ArrayList<PIDataObject>();
		System.out.println("Debug trip data " + objects.size() );
		for(PIDataObject object : objects){
			System.out.println("Debug trip data " + object.getString(field));
			if(object.getString(field).compareToIgnoreCase(value) == 0){
				filteredObjects.add(object);
			}			
		}

		return filteredObjects;
	}   

	/**
	 * A shared formatter with the pattern month abbreviation, two-digit day and four-digit year,
	 * using the default locale.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy");	 

	/**
	 * A single receiver for connectivity changes. On each change it recomputes the state from the
	 * active network, updates the static isConnectedToInternet, and rebroadcasts the package name
	 * plus ".ConnectivityIntent" with an "isConnected" boolean extra.
	 */
	public static class PIConnectivityBroadcastReceiver extends BroadcastReceiver{
		static PIConnectivityBroadcastReceiver sharedReceiver = null;

		private PIConnectivityBroadcastReceiver()
		{
		}

		static public PIConnectivityBroadcastReceiver sharedReceiver(Context ctx){
			// Only the first call stores its ctx. Later calls get the same receiver, with the
			// context unchanged.
			if(PIConnectivityBroadcastReceiver.sharedReceiver == null){ 				
				PIConnectivityBroadcastReceiver.sharedReceiver = new PIConnectivityBroadcastReceiver();
				PIConnectivityBroadcastReceiver.sharedReceiver.context = ctx;
			}

			return PIConnectivityBroadcastReceiver.sharedReceiver;
		}

		public Context context;  

		@Override
		public void onReceive(Context context, Intent intent)
		{
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

			boolean isConnected = cm.getActiveNetworkInfo() != null &&
					cm.getActiveNetworkInfo().isAvailable() &&
					cm.getActiveNetworkInfo().isConnected();			
			PIDataManager.isConnectedToInternet = isConnected;

			Intent in = new Intent();
			in.setAction(context.getPackageName() + ".ConnectivityIntent");
			in.putExtra("isConnected", isConnected);
			context.sendBroadcast(in);
		}
	}
	
	  /**
	   * Looks only at the active network. CheckIsConnectedToInternet instead accepts any network
	   * that is in the CONNECTED state.
	   */
	  public boolean isConnected(Context context){
			ConnectivityManager manager = 
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		}
		
		/**
		 * Makes a blocking DNS lookup. It returns true only if hostname resolves without an
		 * UnknownHostException.
		 */
		public boolean isResolvable(String hostname) {		
		        boolean ret = false;
		        try {
		                InetAddress.getByName(hostname);
		                ret = true;
		        } catch (UnknownHostException e) {
		                ret = false;
		        }
		        return ret;
		}

		
	/**
	 * Orders by the integer "Order" field; objects without it follow those with it and keep their
	 * relative order.
	 */
	public class PIDataObjectComparator implements Comparator<PIDataObject>
	{
		public int compare (PIDataObject lhs, PIDataObject rhs)
		{
			// Example: Order 3 against Order 7 returns -4, so 3 comes first. An object that has
			// Order against one that lacks it returns 0-1 = -1, and two objects without Order
			// return 0.
			if(lhs.containsKey("Order") && rhs.containsKey("Order") ){
				return (lhs.getInt("Order")-(rhs.getInt("Order")));   
			}
			else{
				return (lhs.containsKey("Order") ? 0 : 1) - (rhs.containsKey("Order") ? 0 : 1);
			}
		}
	}

	/**
	 * Stores the versions only when both saved values are below 1.0, for example the 0/0 left when
	 * nothing was saved. A saved pair of 1.0/0 is kept.
	 */
	public void tryUpdateVersion(final float appVersion, final float dataVersion, final long updateTimeInMillis)
	{
		if (currentAppVersion < 1.0 && currentDataVersion < 1.0) {
			updateVersion(appVersion, dataVersion, updateTimeInMillis);
		}
	}

	/**
	 * Writes to the same three keys that loadVersion reads, and commit writes them synchronously.
	 * It also dismisses the download progress dialog if one was created.
	 */
	public void updateVersion(final float appVersion, final float dataVersion, final long updateTimeInMillis)
	{
		currentAppVersion = appVersion;
		currentDataVersion = dataVersion;
		currentUpdateTime = updateTimeInMillis;

		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("AppVersion", currentAppVersion);
		editor.putFloat("DataVersion", currentDataVersion);
		editor.putLong("DateUpdated", currentUpdateTime);
		editor.commit();

		if (barProgressDialog != null) {
			barProgressDialog.dismiss();
		}
	}


	public void clearDownloads()
	{
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Replaces the "Downloaded" set with an empty one.
		editor.putStringSet("Downloaded", new HashSet<String>());
		editor.commit();
	}

	public boolean isDownloaded(String listing) 
	{
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		HashSet<String> downloaded = (HashSet<String>)settings.getStringSet("Downloaded", new HashSet<String>());
		downloaded.contains(listing);
		// always reports "not downloaded", so every type is fetched again
		return false;        
	}

	public void downloaded(String listing)
	{
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Adds to a copy of the set, because the set returned by SharedPreferences must not be
		// changed in place.
		HashSet<String> downloaded = new HashSet<String>(settings.getStringSet("Downloaded", new HashSet<String>()));
		SharedPreferences.Editor editor = settings.edit();
		if(downloaded.contains(listing) == false) {
			downloaded.add(listing);
			editor.putStringSet("Downloaded", downloaded);
		}

		editor.commit();
	}


	/**
	 * Built with this manager, which also implements the ProceedWithDownload callbacks below.
	 */
	public AlertDownLoadTask alertDownLoadTask = new AlertDownLoadTask(this);

	/**
	 * Set only from Application contexts.
	 */
	Context appcontext;
	/**
	 * The current context, replaced by later calls. The dialog, toast and progress paths cast it
	 * to Activity.
	 */
	Context context;

	PIConnectivityBroadcastReceiver receiver;

	ProgressDialog checkVersionDialog;
	ProgressDialog barProgressDialog;

	/**
	 * Set at startup and by the connectivity receiver. Read by checkDataVersion().
	 */
	public static boolean isConnectedToInternet;
	boolean parseInitializationSkipped;

	/**
	 * Maps each type's friendlyName to its sorted ArrayList of PIDataObject.
	 */
	public JSONObject items;
	public ArrayList<PITypeContainer> types;

	public long currentUpdateTime;
	public float currentAppVersion;
	public float currentDataVersion;
	public Date dataLastUpdated;
	public boolean showAlert = false;
	byte rawData[];

	/**
	 * Stays null until sharedDataManagerWithTypes runs, and sharedDataManager(Context) throws
	 * while it is null.
	 */
	static PIDataManager sharedDataManager = null;
	/**
	 * When true, loadObjects saves every loaded object to the server and rewrites fileName.json.
	 */
	public static boolean willUpload = false;
	/**
	 * Turns on the download progress dialog and makes didResume's check prompt the user.
	 */
	public static boolean showsDownloadActivity = false;
	/**
	 * Marks a version check as running. checkDataVersion(boolean) uses it to drop overlapping
	 * prompted checks.
	 */
	public static boolean isVersionCheckingRunning = false;
	/**
	 * The number of types loaded so far in the current downloadDataWithCompletion run.
	 */
	static int completed = 0;
	/**
	 * Set when a type's query fails in downloadDataWithCompletion's run, which then skips its
	 * completionHandler.
	 */
	static boolean downloadFailed = false;



	@Override
	public void finalize()
	{
		try{
			// Unregisters the receiver from whatever context is current. An exception, for example
			// when the receiver was registered on another context, is only printed.
			sharedDataManager.context.unregisterReceiver(receiver);
			super.finalize();
		}
		catch(Throwable e){
			e.printStackTrace();
		}		
	}

	@Override
	public void onProceedWithDownload(final float appVersion, final float dataVersion) {		
		// Downloads and reloads every type on the calling thread. Only when no query failed does
		// it send the local broadcast and then save the new versions.
		sharedDataManager.downloadDataWithCompletion(CachePolicy.NETWORK_ELSE_CACHE, new PICompletionHandler(){
			@Override
			public void run()
			{	
				sendMessage();
				updateVersion(appVersion, dataVersion, Calendar.getInstance().getTimeInMillis());
			}

		});  	
	}

	private void sendMessage()
	{
		// Sent through LocalBroadcastManager with the action "downloadcompleted", so it reaches
		// only receivers in this app.
		Intent intent = new Intent("downloadcompleted");
		intent.putExtra("message", "Data Has been downloaded");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	public void hideCheckVersionProgressDialog()
	{
		if(checkVersionDialog != null){
			checkVersionDialog.dismiss();   	  
		}
	}

	/**
	 * Builds a dialog that the back button can cancel but a touch outside cannot. It is shown on
	 * the UI thread through runChechDialog.
	 */
	public ProgressDialog showCheckVersionDialog()
	{    	 
		checkVersionDialog = new ProgressDialog(sharedDataManager.context);    	

		checkVersionDialog.setCanceledOnTouchOutside(false);
		checkVersionDialog.setCancelable(true);
		checkVersionDialog.setMessage("Checking Version");

		runChechDialog(true);    	
		return checkVersionDialog;
	}

	public void runChechDialog(boolean showCheckDialog)
	{
		// Posts the show to the UI thread, and does nothing when the context is null.
		if (showCheckDialog) {
			if(sharedDataManager.context != null){
				((Activity) sharedDataManager.context).runOnUiThread(new Runnable()
				{            
					@Override
					public void run() 
					{ 
						if(checkVersionDialog != null){
							checkVersionDialog.show();    
						}
					}
				});
			}
		}
	}


	/**
	 * Check if the device is connected to wifi or mobile network
	 *
	 * @param _context
	 * @return deviceConnectedToInternet
	 */
	public static boolean CheckIsConnectedToInternet(Context _context) {


		// Returns true as soon as any network reports the CONNECTED state. A null manager or a
		// null network list gives false.
		boolean deviceConnectedToInternet = false;


		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)

		{

			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)

				for (int i = 0; i < info.length; i++)

					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						deviceConnectedToInternet = true;

						return deviceConnectedToInternet;

					}

		}


		return false;

	}


	@Override
	public void onDownloadLater() {
		// Passes the current context to AlertDownLoadTask's static showLaterAlertDialog.
		AlertDownLoadTask.showLaterAlertDialog(context);

	}


	public static void writeToExternalStorage(String filename,String data)
	{
		// Writes to the root of external storage. Any existing file with that name is deleted and
		// recreated.
		String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		try
		{
			File dir = new File(fullPath);
			if (!dir.exists())
			{
				dir.mkdirs();
			}

			File file = new File(fullPath, filename);

			System.out.println("Debug data check "+fullPath +" "+filename);
			if (file.exists ()) file.delete (); 
			file.createNewFile();
			OutputStream fOut = new FileOutputStream(file);
			fOut.write(data.toString().getBytes());
			fOut.flush();
			fOut.close();


			Log.d("PIData","Write operation completed");
		}
		catch(Exception e)
		{
			// Any exception is only logged, so the caller cannot tell whether the write succeeded.
			Log.e("saveToExternalStorage()", e.getMessage());
		}
	}
	
	/**
	 * Queries up to 1000 "Events" rows in the background. The callback copies six string fields
	 * per row into JSON objects, wraps them as {"events":[...]}, and writes Events.json to the
	 * folder on external storage. A query error shows a toast instead, and items is never changed.
	 */
	public void downloadEvents(){
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("Events");
		query.setLimit(1000);
		query.findInBackground(new FindCallback<ParseObject>()
		{
			@Override
			public void done(List<ParseObject> arg0, ParseException e) {
				JSONArray eventArray = new JSONArray();			
				if (e == null) {
					JSONObject jsonObj = null;
					for(int i = 0; i < arg0.size(); i++){					
						try {
							jsonObj = new JSONObject();							
							// A field missing from the row gives null here, and JSONObject.put
							// with a null value leaves the key out of jsonObj.
							jsonObj.put("Event",arg0.get(i).getString("Event"));
							jsonObj.put("Time",arg0.get(i).getString("Time"));
							jsonObj.put("Date",arg0.get(i).getString("Date"));
							jsonObj.put("Category",arg0.get(i).getString("Category"));
							jsonObj.put("Description",arg0.get(i).getString("Description"));
							jsonObj.put("Events",arg0.get(i).getString("Events"));
							eventArray.put(jsonObj);
							
						} catch (JSONException e1) {						
							e1.printStackTrace();
						}
					}
					
					JSONObject mainObj = new JSONObject();
					try {
						mainObj.put("events", eventArray);
						File root = new File(Environment.getExternalStorageDirectory(), "Notes_Monore");
						if (!root.exists()) {
							root.mkdirs();
						}			
						
					    File gpxfile = new File(root,  "Events" + ".json");				    
					    FileWriter writer = new FileWriter(gpxfile);
					    
					    
					    writer.append(mainObj.toString());
					    writer.flush();
					    writer.close();
						
					} catch (IOException e1) {						
						e1.printStackTrace();
					} catch (JSONException e1) {						
						e1.printStackTrace();
					}

					
				} else {
					Toast.makeText(context, "Error Occured While Downloading", Toast.LENGTH_SHORT).show();
				}				
			}
		});		
	}
	


}
