package com.britetra.software.nativefindmyiphone.pro;

/**
 * Stores the received object so that MarkerInfoWindowClickListener can use it.
 */
class MapReadyCallback implements com.google.android.gms.maps.m {

	final MainActivity activity;

	MapReadyCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.google.android.gms.maps.n streetViewPanorama) {
		activity.selectedMarker = streetViewPanorama;
	}

}
