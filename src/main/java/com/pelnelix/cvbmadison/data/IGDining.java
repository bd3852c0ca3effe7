/*
 * Parse subclass for "Dining" records: a waypoint with category 3, as IGEat sets.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("Dining")
public class IGDining extends IGWayPoint {
    public IGDining()
    {
        category = 3;
    }
}
