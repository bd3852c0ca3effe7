/*
 * Parse subclass for "Attractions" records: a waypoint whose category is set to 2.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("Attractions")
public class IGAttractions extends IGWayPoint {
    public IGAttractions()
    {
        category = 2;
    }
}
