/*
 * Hides the navigation icon when a marker's info window closes, undoing what MarkerClickListener
 * shows on a marker tap.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;

class InfoWindowCloseListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener {

	final MainActivity activity;
	
	InfoWindowCloseListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onInfoWindowClose(com.google.android.gms.maps.model.Marker marker) {
		// INVISIBLE keeps the icon's space in the layout, so the rest of the screen does not
		// shift.
		activity.findViewById(R.id.navIcon).setVisibility(View.INVISIBLE);
	}

}
