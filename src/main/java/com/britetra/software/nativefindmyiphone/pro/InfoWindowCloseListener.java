package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;

class InfoWindowCloseListener implements com.google.android.gms.maps.g {

	final MainActivity activity;
	
	InfoWindowCloseListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(com.google.android.gms.maps.model.e marker) {
		// INVISIBLE keeps the icon's layout space, so nothing around it shifts.
		activity.findViewById(R.id.navIcon).setVisibility(View.INVISIBLE);
	}

}
