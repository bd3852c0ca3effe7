/*
 * Parse subclass for "LocalDeals" records: a waypoint with category 7, as IGStay sets.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("LocalDeals")
public class IGUnwind extends IGWayPoint
{
    public IGUnwind()
    {
        category = 7;
    }
}
