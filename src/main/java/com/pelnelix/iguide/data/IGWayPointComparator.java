package com.pelnelix.iguide.data;

import com.pelnelix.iguide.data.parse.IGWayPoint;

import java.util.Comparator;

/**
 * Orders waypoints by title; a null title sorts ahead of every other title.
 */
public class IGWayPointComparator implements Comparator<IGWayPoint> {
    @Override
    public int compare(IGWayPoint o1, IGWayPoint o2) {
        int ret = 0;
        try {
            ret = o1.getTitle() == null ? (o2.getTitle() == null ? 0 : -1) : o2.getTitle() == null ? 1 : o1.getTitle().compareTo(o2.getTitle());
        } catch (Exception ignored) {
        }
        return ret;
    }
}
