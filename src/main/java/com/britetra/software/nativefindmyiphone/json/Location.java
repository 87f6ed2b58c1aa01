package com.britetra.software.nativefindmyiphone.json;

/**
 * A device's last known position; the time stamp is in milliseconds since the epoch.
 */
public class Location {
	private long timeStamp;
	private double latitude;
	private double longitude;

	public long getTimeStamp() {
		return timeStamp;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
