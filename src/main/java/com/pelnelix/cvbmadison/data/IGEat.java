/*
 * Parse subclass for "Eat" records: a waypoint with category 3, as IGDining sets.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("Eat")
public class IGEat extends IGWayPoint {
    public IGEat()
    {
        category = 3;
    }
}
