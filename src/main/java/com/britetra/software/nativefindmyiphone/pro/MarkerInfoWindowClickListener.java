/*
 * Opens the tapped marker's location in the activity's Street View panorama, hides the map and
 * closes the marker's info window.
 */
package com.britetra.software.nativefindmyiphone.pro;

import com.google.android.gms.maps.model.LatLng;

class MarkerInfoWindowClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {

	final MainActivity activity;

	MarkerInfoWindowClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
		// Clicks are ignored until StreetViewReadyCallback has set streetViewPanorama.
		if (activity.streetViewPanorama != null) {
			LatLng location = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
			// The 500 is a search radius in meters, so the nearest panorama within that distance
			// is shown.
			activity.streetViewPanorama.setPosition(location, 500);
			activity.hideMap();
			// The info window is closed so it is not still open when the map is shown again.
			marker.hideInfoWindow();
		}
	}

}
