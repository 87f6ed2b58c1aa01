/*
 * Maps calls this once the panorama is ready. Until then MainActivity.streetViewPanorama keeps
 * whatever it held before, so code that reads it must allow for no panorama yet.
 */
package com.britetra.software.nativefindmyiphone.pro;

/**
 * Stores the received object so that MarkerInfoWindowClickListener can use it.
 */
class StreetViewReadyCallback implements com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback {

	final MainActivity activity;

	StreetViewReadyCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStreetViewPanoramaReady(com.google.android.gms.maps.StreetViewPanorama streetViewPanorama) {
		activity.streetViewPanorama = streetViewPanorama;
	}

}
