package com.pelnelix.iguide.data.parse;

import java.util.Comparator;

public class IGWayPointComparator implements Comparator<IGWayPoint> {
	@Override
	public int compare(IGWayPoint lhs, IGWayPoint rhs) {
		int i=0;
		try{
		// A null title sorts ahead of every other title and equal to another null one.
		i = lhs.getTitle() == null ? (rhs.getTitle() == null ? 0 : -1) : rhs.getTitle() == null ? 1 : lhs.getTitle().compareTo(rhs.getTitle());
		}catch(Exception e){}
		return i;
	}
}
