package com.britetra.software.nativefindmyiphone.json;

/**
 * One result of a place search.
 */
public class GooglePlace {
	private final String name;
	private final double lat;
	private final double lng;
	private final String openNow;
	private final String rating;

	public GooglePlace(String name, double lat, double lng, String openNow, String rating) {
		this.name = name;
		this.lat = lat;
		this.lng = lng;
		this.openNow = openNow;
		this.rating = rating;
	}

	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getOpenNow() {
		return openNow;
	}

	public String getRating() {
		return rating;
	}
}
