package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;
import android.widget.CheckBox;

/**
 * Copies a row checkbox's checked state into the DeviceItem that DeviceListAdapter.getView stored
 * as the checkbox's tag.
 */
class DeviceCheckListener implements View.OnClickListener {

	final DeviceListAdapter adapter;

	DeviceCheckListener(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		// The tag is reset on every bind, so a recycled row updates the item it currently shows.
		DeviceItem device = (DeviceItem) cb.getTag();
		device.setSelected(cb.isChecked());
	}

}
