package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;
import android.widget.AdapterView;

import com.britetra.software.nativefindmyiphone.json.Location;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * The device chosen in the map screen's spinner: the camera centres on it and its address shows.
 */
class DeviceSelection implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	private int position = 0;

	DeviceSelection(MainActivity activity) {
		this.activity = activity;
	}

	int getPosition() {
		return position;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner's own first selection, the first device, keeps the camera fitted on all.
		if (position == this.position) {
			return;
		}
		this.position = position;
		Location location = activity.devices.get(position).getLocation();
		if (location != null) {
			activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			new GeocodeTask(location.getLatitude(), location.getLongitude(), activity.getApplicationContext()).execute();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
