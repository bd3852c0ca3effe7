/*
 * Parse subclass for "Shopping" records: a waypoint whose category is set to 1.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGWayPoint;

@ParseClassName("Shopping")
public class IGShopping extends IGWayPoint {
    public IGShopping()
    {
        category = 1;
    }
}
