package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a tap on a device row by looking up the DeviceItem at the tapped position from the
 * list's adapter.
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final ManageDevicesActivity activity;
	
	DeviceItemClickListener(ManageDevicesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DeviceItem item = (DeviceItem) parent.getItemAtPosition(position);
	}

}
