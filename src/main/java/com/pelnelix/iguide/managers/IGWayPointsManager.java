/*
 * Builds and caches waypoints read from property-list XML assets, one file per sitemap category,
 * and serves filtered, sorted and grouped views of them. loadWayPoints fills wayPoints once from
 * every category except the first, and setWayPoints can replace that cache. Most filter methods
 * share the mutable lists filteredWayPoints and filteredWayPointsParse: each call clears one list,
 * refills it, sorts it with IGWayPointComparator and returns a clone, turning failures into an
 * empty list. Categories come from IGSitemapManager and locations from IGLocationsManager, and
 * lookups by id or title also record their result as the current waypoint.
 */
package com.pelnelix.iguide.managers;

import android.content.Context;

import com.pelnelix.cvbplistreaderalt.PIPListParser;
import com.pelnelix.iguide.data.IGCategory;
import com.pelnelix.iguide.data.IGLocation;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.data.IGWayPointComparator;
import com.pelnelix.cvbplistreaderalt.SerializableHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class IGWayPointsManager {
	
	Context context;
	/**
	 * Cache of all waypoints; loadWayPoints fills it only while it is null.
	 */
	public ArrayList<IGWayPoint> wayPoints;
	private IGWayPoint currentWayPoint;
	/**
	 * Scratch list reused by the filter methods, so its contents change on every filter call.
	 */
	public ArrayList<IGWayPoint> filteredWayPoints;
	public ArrayList<IGWayPoint> filteredWayPointsParse;
	public ArrayList<IGWayPoint> wayPointsParse;
	
	public static IGWayPointsManager sharedWaypointsManager;

	private IGWayPointsManager(Context _context)
	{
		context = _context;
	}

	public static IGWayPointsManager sharedWaypointsManager(Context context)
	{
    	if (sharedWaypointsManager==null)
    	{
    		sharedWaypointsManager = new IGWayPointsManager(context);
    		sharedWaypointsManager.initialize();
    	}

		return sharedWaypointsManager;
	}

	/**
	 * Errors from loading are ignored here, leaving whatever list loadWayPoints managed to build.
	 */
	public void initialize() {
		try {
    		loadWayPoints();
    	} catch (Exception e) {
    	}
	}
	
	
    /**
     * Groups waypoints by the string stored under _field in each waypoint's key-value map, and
     * leaves out waypoints that lack that key. Any exception gives an empty map.
     */
    public HashMap<String, ArrayList<IGWayPoint>> filteredGroupedWaypointsByField(int _type, String _field) {
    	try {
    		filteredWayPointsOfType(_type);
    		
			SerializableHashMap groupedWayPoints = new SerializableHashMap();
    		
    	    for (IGWayPoint wp:wayPoints) {
    	    	String fieldValue = wp.getKeyVals().get(_field);
    	        if (fieldValue!=null) {
    	        	if (groupedWayPoints.containsKey(fieldValue)) {
	            			ArrayList<IGWayPoint> tmpPois = (ArrayList<IGWayPoint>)groupedWayPoints.get(fieldValue);
	                    	tmpPois.add(wp);
	                    	groupedWayPoints.put(fieldValue, tmpPois);
    	        	} else {
    		            ArrayList<IGWayPoint> tmpPois = new ArrayList<IGWayPoint>();
    		            tmpPois.add(wp);
                    	groupedWayPoints.put(fieldValue, tmpPois);
            		}
    	        }
    	    }
    	    
            ArrayList<IGWayPoint> tmpPois;
            
    		// Each group is sorted on its own after grouping, so for example the values "A" and
    		// "B" yield two independently ordered lists.
    		for (String fieldValue:(Set<String>)groupedWayPoints.keySet()) {
    			tmpPois =  (ArrayList<IGWayPoint>)groupedWayPoints.get(fieldValue);
            	Collections.sort(tmpPois, new IGWayPointComparator());
            	
            }
    		return groupedWayPoints;
    	} catch (Exception e) {
        	return new SerializableHashMap();
    	}
    	
    }
	
    /**
     * Same grouping as the other overload, but over the type-filtered subset of the given list;
     * filteredWayPointsOfType also refills filteredWayPoints as a side effect.
     */
    public HashMap<String, ArrayList<IGWayPoint>> filteredGroupedWaypointsByField(ArrayList<IGWayPoint> _waypoints, int _type, String _field) {
    	try {
    		ArrayList<IGWayPoint> _pois = filteredWayPointsOfType(_waypoints, _type);
			SerializableHashMap groupedWayPoints = new SerializableHashMap();
    		
    	    for (IGWayPoint wp:_pois) {
    	    	String fieldValue = wp.getKeyVals().get(_field);
    	        if (fieldValue!=null) {
    	        	if (groupedWayPoints.containsKey(fieldValue)) {
        	            ArrayList<IGWayPoint> tmpPois = (ArrayList<IGWayPoint>)groupedWayPoints.get(fieldValue);
                    	tmpPois.add(wp);
                    	groupedWayPoints.put(fieldValue, tmpPois);
    	        	} else {
    		            ArrayList<IGWayPoint> tmpPois = new ArrayList<IGWayPoint>();
    		            tmpPois.add(wp);
                    	groupedWayPoints.put(fieldValue, tmpPois);
            		}
    	        }
    	    }
    	    
            ArrayList<IGWayPoint> tmpPois;
            
    		for (String fieldValue:(Set<String>)groupedWayPoints.keySet()) {
    			tmpPois =  (ArrayList<IGWayPoint>)groupedWayPoints.get(fieldValue);
            	Collections.sort(tmpPois, new IGWayPointComparator());
            	
            }
    		return groupedWayPoints;
    	} catch (Exception e) {
        	return new SerializableHashMap();
    	}
    	
    }
	
    /**
     * Loads the cache only if it is still null, then keeps waypoints whose "Site" value, parsed as
     * an integer, equals the id of the location found for _locationid. A missing or non-numeric
     * Site, or an unknown location id, throws inside the loop, and the method then returns an
     * empty list instead of a partial one.
     */
    public ArrayList<IGWayPoint> filteredWayPointsOfLocation(int _locationid) {
    	ArrayList<IGWayPoint> _wayPointsCopy;

    	try {
    		filteredWayPoints.clear();
			loadWayPoints();
			IGLocation loc = IGLocationsManager.sharedLocationsManager(context).getLocationByLocationID(_locationid);
			
    	    for (IGWayPoint wp:wayPoints) {
    	        if (Integer.parseInt(wp.getKeyVals().get("Site"))==loc.id) {
    	        	filteredWayPoints.add(wp);
    	        }
    	    }
        	
    		if (filteredWayPoints != null)
    			Collections.sort(filteredWayPoints, new IGWayPointComparator());
    		else
    			filteredWayPoints = new ArrayList<IGWayPoint>();
    		
    		// The clone is returned so the caller's list survives the next clear of the shared
    		// list; it is a shallow copy, so the waypoint objects themselves are shared.
    		_wayPointsCopy = (ArrayList<IGWayPoint>)filteredWayPoints.clone();
    		
    		return _wayPointsCopy;
    	} catch (Exception e) {
    		_wayPointsCopy = new ArrayList<IGWayPoint>();
    	}
    	return _wayPointsCopy;
    }
    
    /**
     * Same as the other overload, but it filters the caller's list and never touches the cache.
     */
    public ArrayList<IGWayPoint> filteredWayPointsOfLocation(ArrayList<IGWayPoint> _waypoints,int _locationid) {
    	ArrayList<IGWayPoint> _wayPointsCopy;

    	try {
    		filteredWayPoints.clear();
			IGLocation loc = IGLocationsManager.sharedLocationsManager(context).getLocationByLocationID(_locationid);
			
    	    for (IGWayPoint wp:_waypoints) {
    	        if (Integer.parseInt(wp.getKeyVals().get("Site"))==loc.id) {
    	        	filteredWayPoints.add(wp);
    	        }
    	    }
        	
    		if (filteredWayPoints != null)
    			Collections.sort(filteredWayPoints, new IGWayPointComparator());
    		else
    			filteredWayPoints = new ArrayList<IGWayPoint>();
    		
    		_wayPointsCopy = (ArrayList<IGWayPoint>)filteredWayPoints.clone();
    		
    		return _wayPointsCopy;
    	} catch (Exception e) {
    		_wayPointsCopy = new ArrayList<IGWayPoint>();
    	}
    	return _wayPointsCopy;
    }
    
    
    /**
     * Keeps waypoints whose category equals the sitemap category found for _type. An unknown _type
     * makes cat null, the comparison throws, and an empty list comes back.
     */
    public ArrayList<IGWayPoint> filteredWayPointsOfType(ArrayList<IGWayPoint> _waypoints,int _type) {
    	ArrayList<IGWayPoint> _wayPointsCopy;

    	try {
    		filteredWayPoints.clear();
    		IGCategory cat = IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(_type);

    	    for (IGWayPoint wp:_waypoints) {
    	        if (wp.getCategory()==cat.category) {
    	        	filteredWayPoints.add(wp);
    	        }
    	    }
        	
    		if (filteredWayPoints != null)
    			Collections.sort(filteredWayPoints, new IGWayPointComparator());
    		else
    			filteredWayPoints = new ArrayList<IGWayPoint>();
    		
    		_wayPointsCopy = (ArrayList<IGWayPoint>)filteredWayPoints.clone();
    		
    		return _wayPointsCopy;
    	} catch (Exception e) {
    		_wayPointsCopy = new ArrayList<IGWayPoint>();
    	}
    	return _wayPointsCopy;
    }
    
    /**
     * Mirrors filteredWayPointsOfType but writes into filteredWayPointsParse, so the results of
     * the two families don't overwrite each other.
     */
    public ArrayList<IGWayPoint> filteredParseWayPointsOfType(ArrayList<IGWayPoint> _waypoints,int _type) {
    	ArrayList<IGWayPoint> _wayPointsCopy;

    	try {
    		filteredWayPointsParse.clear();
    		IGCategory cat = IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(_type);

    	    for (IGWayPoint wp:_waypoints) {
    	        if (wp.getCategory()==cat.category) {
    	        	filteredWayPointsParse.add(wp);
    	        }
    	    }
        	
    		if (filteredWayPointsParse != null)
    			Collections.sort(filteredWayPointsParse, new IGWayPointComparator());
    		else
    			filteredWayPointsParse = new ArrayList<IGWayPoint>();
    		
    		_wayPointsCopy = (ArrayList<IGWayPoint>)filteredWayPointsParse.clone();
    		
    		return _wayPointsCopy;
    	} catch (Exception e) {
    		_wayPointsCopy = new ArrayList<IGWayPoint>();
    	}
    	return _wayPointsCopy;
    }

    public ArrayList<IGWayPoint> filteredWayPointsOfType(int _type) {
    	ArrayList<IGWayPoint> _wayPointsCopy;

    	try {
    		filteredWayPoints.clear();
    		
            // Type 0 means every cached waypoint; other types are read fresh from that category's
            // asset file rather than from the cache.
            if (_type == 0) {
        		loadWayPoints();
        		filteredWayPoints = (ArrayList<IGWayPoint>)wayPoints.clone();
            } else {
        		// Because they are read from the file, the waypoints returned for a nonzero type
        		// are new objects, not the ones held in wayPoints.
        		ArrayList<IGWayPoint> waypoints = getWayPointsFromFile(IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(_type).file, _type);
        		IGCategory cat = IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(_type);

        	    for (IGWayPoint wp:waypoints) {
        	        if (wp.getCategory()==cat.category) {
        	        	filteredWayPoints.add(wp);
        	        }
        	        
        	    }
            }
        	
    		if (filteredWayPoints != null)
    			Collections.sort(filteredWayPoints, new IGWayPointComparator());
    		else
    			filteredWayPoints = new ArrayList<IGWayPoint>();
    		
    		_wayPointsCopy = (ArrayList<IGWayPoint>)filteredWayPoints.clone();
    		
    		return _wayPointsCopy;
    	} catch (Exception e) {
    		_wayPointsCopy = new ArrayList<IGWayPoint>();
    	}
    	return _wayPointsCopy;
    }
    
    /**
     * Same as filteredWayPointsOfType(int), but it fills filteredWayPointsParse and, for nonzero
     * types, reads through getParseWayPointsFromFile.
     */
    public ArrayList<IGWayPoint> filteredParseWayPointsOfType(int _type) {
    	ArrayList<IGWayPoint> _wayPointsCopy;

    	try {
    		filteredWayPointsParse.clear();
    		
            if (_type == 0) {
        		loadWayPoints();
        		filteredWayPointsParse = (ArrayList<IGWayPoint>)wayPoints.clone();
            } else {
        		ArrayList<IGWayPoint> waypoints = getParseWayPointsFromFile(IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(_type).file, _type);
        		IGCategory cat = IGSitemapManager.sharedSitemapManager(context).getCategoryByCategory(_type);

        	    for (IGWayPoint wp:waypoints) {
        	        if (wp.getCategory()==cat.category) {
        	        	filteredWayPointsParse.add(wp);
        	        }
        	        
        	    }
            }
        	
    		if (filteredWayPointsParse != null)
    			Collections.sort(filteredWayPointsParse, new IGWayPointComparator());
    		else
    			filteredWayPointsParse = new ArrayList<IGWayPoint>();
    		
    		_wayPointsCopy = (ArrayList<IGWayPoint>)filteredWayPointsParse.clone();
    		
    		return _wayPointsCopy;
    	} catch (Exception e) {
    		_wayPointsCopy = new ArrayList<IGWayPoint>();
    	}
    	return _wayPointsCopy;
    }
    
    /**
     * Scans every waypoint without stopping, so with duplicate ids the last match wins; for
     * example, with ids 1, 3 and 1 a search for 1 returns the third entry. The result, or null,
     * becomes the current waypoint.
     */
    public IGWayPoint wayPointWithID(int _id) {
    	IGWayPoint tmpPOI = null;
    	try {
    	    for (IGWayPoint poi:wayPoints) {
    	        if (poi.getUniqueidentifier() == _id)
    	        	tmpPOI = poi;
    	    }

    	    currentWayPoint = tmpPOI;
    	} catch (Exception e) {
    		currentWayPoint = null;
    	}
        return currentWayPoint;
    }
    
    public IGWayPoint wayPointWithTitle(String _title) {
    	IGWayPoint tmpPOI = null;
    	try {
    	    for (IGWayPoint poi:wayPoints) {
    	        // Titles match ignoring case and, as above, the last match is kept; a waypoint
    	        // with a null title throws, which resets the current waypoint to null.
    	        if (poi.getTitle().compareToIgnoreCase(_title)==0)
    	        	tmpPOI = poi;
    	    }

    	    currentWayPoint = tmpPOI;
    	} catch (Exception e) {
    		currentWayPoint = null;
    	}
        return currentWayPoint;
    }


	/**
	 * Parses filename plus ".xml" as a property list whose root must be a list of lists, one per
	 * waypoint; each waypoint gets a running number from 1 and the given category. A parse failure
	 * is logged, and the method returns the waypoints built so far, possibly none.
	 */
	public ArrayList<IGWayPoint> getWayPointsFromFile(String filename, int category) {
		ArrayList<IGWayPoint> _wayPoints = new ArrayList<IGWayPoint>();
    	try {
	    	PIPListParser parser = new PIPListParser(context.getResources().getAssets().open(filename+".xml"));

        	@SuppressWarnings("unchecked")
			ArrayList<ArrayList<Object>> tmpWayPoints = (ArrayList<ArrayList<Object>>)parser.root;
        	
        	int _id = 1;
    	    for (ArrayList<Object> wp:tmpWayPoints) {
    	    	IGWayPoint waypoint = new IGWayPoint(wp,_id);
    	    	waypoint.setCategory(category);
    	    	_wayPoints.add(waypoint);
    	        _id++;
    	    }
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
		return _wayPoints;
	}
	
	/**
	 * Same parsing as getWayPointsFromFile, producing the same kind of objects.
	 */
	public ArrayList<IGWayPoint> getParseWayPointsFromFile(String filename, int category) {
		ArrayList<IGWayPoint> _wayPoints = new ArrayList<IGWayPoint>();
    	try {
	    	PIPListParser parser = new PIPListParser(context.getResources().getAssets().open(filename+".xml"));

        	@SuppressWarnings("unchecked")
			ArrayList<ArrayList<Object>> tmpWayPoints = (ArrayList<ArrayList<Object>>)parser.root;
        	
        	int _id = 1;
    	    for (ArrayList<Object> wp:tmpWayPoints) {
    	    	IGWayPoint waypoint = new IGWayPoint(wp,_id);
    	    	waypoint.setCategory(category);
    	    	_wayPoints.add(waypoint);
    	        _id++;
    	    }
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
		return _wayPoints;
	}


    /**
     * Runs only while wayPoints is null, so after the first call, or after setWayPoints, the cache
     * is never rebuilt.
     */
    public void loadWayPoints() {
    	if (wayPoints == null)
    	{
			wayPoints = new ArrayList<IGWayPoint>();
		
	    	ArrayList<IGCategory> sitemap = IGSitemapManager.sharedSitemapManager(context).sitemap;
	    	try {
		    	// A null sitemap throws at size() and is swallowed by the outer catch, leaving an
		    	// empty cache that later calls will not refill.
		    	for (int i = 0; i < sitemap.size(); i++) {
			    	// The per-category try lets a missing or malformed file be skipped while the
			    	// other files still load.
			    	try {
				    	IGCategory cat = sitemap.get(i);
				    	
				    	// the first sitemap entry has no waypoint file
				    	if (i == 0) continue;
				    	PIPListParser parser = new PIPListParser(context.getResources().getAssets().open(cat.file+".xml"));
			        	@SuppressWarnings("unchecked")
						ArrayList<ArrayList<Object>> tmpWayPoints = (ArrayList<ArrayList<Object>>)parser.root;
			        	
			        	// The running number restarts at 1 for each file, so two categories can
			        	// each hold a waypoint numbered 1.
			        	int _id = 1;
			    	    for (ArrayList<Object> wp:tmpWayPoints) {
			    	    	IGWayPoint waypoint = new IGWayPoint(wp,_id);
			    	    	waypoint.setCategory(cat.category);
			    	    	wayPoints.add(waypoint);
			    	        _id++;
			    	    }
		    	    
			    	    // filteredWayPoints is replaced by a fresh clone after each file that
			    	    // loads, so when loading ends it holds every waypoint cached by then.
			    	    filteredWayPoints = (ArrayList<IGWayPoint>)wayPoints.clone();
			    	} catch (Exception e) {
			    	    e.printStackTrace();
			    	}
		    		
		    	}
	    	} catch (Exception e) {
	    	}
    	}
    }

	public void setWayPoints(ArrayList<IGWayPoint> _w) {
		wayPoints = _w;
		// The filtered list starts as a shallow copy of the new cache, and since wayPoints is then
		// non-null, loadWayPoints will not replace it.
		filteredWayPoints = (ArrayList<IGWayPoint>)_w.clone();
	}

	/**
	 * Keeps waypoints whose value for field equals value exactly, with case counted, then sorts
	 * them. Unlike the other filters it returns the shared list itself, so a later filter call
	 * that clears filteredWayPoints also empties this result.
	 */
	public ArrayList<IGWayPoint> filteredWayPointsByFieldAndValue(String field, String value) {
		
		filteredWayPoints.clear();	
		filteredWayPoints = new ArrayList<IGWayPoint>();
		
		for (IGWayPoint poi:wayPoints) {
			if (poi.getKeyVals().containsKey(field) && poi.getKeyVals().get(field).compareTo(value)==0) {
				filteredWayPoints.add(poi);
			}
	    }
		
		Collections.sort(filteredWayPoints, new IGWayPointComparator());
		return filteredWayPoints;
	}

}
