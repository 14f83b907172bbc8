/*
 * Plain holder for one place: latitude and longitude, its provider, names, address, time and a
 * count.
 */
package com.samsung.android.snote.control.core.resolver.model;

public final class PlaceInfo {
	public double latitude;
	public double longitude;
	public String provider;
	public String name;
	public String label;
	public long time;
	public String address;
	public int count;

}
