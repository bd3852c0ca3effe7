package com.pelnelix.iguide.data.parse;

import java.util.Comparator;

public class IGWayPointComparator implements Comparator<IGWayPoint> {
	@Override
	public int compare(IGWayPoint lhs, IGWayPoint rhs) {
		int i=0;
		try{
		// Any exception counts as equal, so a null title sorts as equal to every other title.
		i = lhs.getTitle().compareTo(rhs.getTitle()); // the title may be null
		}catch(Exception e){}
		return i;
	}
}
