/*
 * Parse subclass for "Stay" records: a waypoint with category 7, as IGUnwind sets.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("Stay")
public class IGStay extends IGWayPoint
{
    public IGStay()
    {
        category = 7;
    }
}
