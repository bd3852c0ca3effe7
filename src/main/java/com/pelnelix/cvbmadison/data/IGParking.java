/*
 * Parse subclass for "Parking" records: a waypoint with category 5, as IGMeet sets.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("Parking")
public class IGParking extends IGWayPoint {
    public IGParking()
    {
        category = 5;
    }
}
