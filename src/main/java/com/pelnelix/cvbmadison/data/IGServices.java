/*
 * Parse subclass for "services" records: a waypoint with category 4, the same as IGLodging.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("services")
public class IGServices extends IGWayPoint {
    public IGServices()
    {
        category = 4;
    }
}
