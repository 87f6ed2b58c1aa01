package com.britetra.software.nativefindmyiphone.pro;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches the three views of an inflated device row so DeviceListAdapter.getView can rebind a
 * recycled row without looking them up again.
 */
class DeviceRowHolder {

	final DeviceListAdapter adapter;

	TextView idText;
	TextView nameText;
	CheckBox checkBox;

	DeviceRowHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

}
