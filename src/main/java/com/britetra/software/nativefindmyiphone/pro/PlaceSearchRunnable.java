/*
 * Carries one search URL to MainActivity.searchPlaces and posts the result, as a message with what
 * 0, to the activity's placesHandler.
 */
package com.britetra.software.nativefindmyiphone.pro;

// Runs one place search off the UI thread and hands the result to PlacesResultHandler.
class PlaceSearchRunnable implements Runnable {

	final MainActivity activity;
	final String url;

	PlaceSearchRunnable(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.placesHandler.obtainMessage(0, MainActivity.searchPlaces(url)).sendToTarget();
	}
}
