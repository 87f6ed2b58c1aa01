/*
 * On a marker tap, shows the navigation icon and stores the marker's position as the activity's
 * deviceLocation.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;

class MarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {

	final MainActivity activity;
	
	MarkerClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
		activity.findViewById(R.id.navIcon).setVisibility(View.VISIBLE);
		activity.deviceLocation = marker.getPosition();
		// Returning false lets the map run its default tap handling, which moves the camera to the
		// marker and opens its info window.
		return false;
	}

}
