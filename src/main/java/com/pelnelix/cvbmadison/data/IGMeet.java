/*
 * Parse subclass for "meet" records: a waypoint with category 5, as IGParking sets.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("meet")
public class IGMeet extends IGWayPoint {
    public IGMeet()
    {
        category = 5;
    }
}
