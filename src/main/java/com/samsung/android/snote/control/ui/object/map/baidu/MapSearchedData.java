/*
 * Pairs a map point with a display name; both fields are public and mutable.
 */
package com.samsung.android.snote.control.ui.object.map.baidu;

import com.baidu.mapapi.GeoPoint;

public class MapSearchedData {
	public MapSearchedData(GeoPoint point, String name) {
		this.point = point;
		this.name = name;
	}
	
	public GeoPoint point;
	public String name;

}
