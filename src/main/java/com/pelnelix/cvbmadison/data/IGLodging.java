/*
 * Parse subclass for "Lodging" records: a waypoint with category 4, as IGServices sets.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("Lodging")
public class IGLodging extends IGWayPoint {
    public IGLodging()
    {
        category = 4;
    }
}
