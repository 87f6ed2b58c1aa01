package com.britetra.software.nativefindmyiphone.pro;

import com.google.android.gms.maps.model.LatLng;

class MarkerInfoWindowClickListener implements com.google.android.gms.maps.f {

	final MainActivity activity;

	MarkerInfoWindowClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void a(com.google.android.gms.maps.model.e marker) {
		// Clicks are ignored until MapReadyCallback has set selectedMarker.
		if (activity.selectedMarker != null) {
			LatLng location = new LatLng(marker.b().a, marker.b().b);
			activity.selectedMarker.a(location, 500);
			activity.hideMap();
			marker.e();
		}
	}

}
