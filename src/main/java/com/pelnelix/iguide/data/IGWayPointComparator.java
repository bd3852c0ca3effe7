package com.pelnelix.iguide.data;

import com.pelnelix.iguide.data.parse.IGWayPoint;

import java.util.Comparator;

/**
 * Orders waypoints by title; any failure, such as a null title, makes the pair compare as equal.
 */
public class IGWayPointComparator implements Comparator<IGWayPoint> {
    @Override
    public int compare(IGWayPoint o1, IGWayPoint o2) {
        int ret = 0;
        try {
            ret = o1.getTitle().compareTo(o2.getTitle());
        } catch (Exception ignored) {
        }
        return ret;
    }
}
