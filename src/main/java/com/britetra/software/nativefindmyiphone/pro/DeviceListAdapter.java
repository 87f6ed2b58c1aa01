/*
 * Binds DeviceItem rows to the manage-devices list, with an id text, a name text and a selection
 * checkbox per row. Rows are reused through a DeviceRowHolder stored as the row view's tag. Each
 * checkbox carries its current DeviceItem as its own tag, which DeviceCheckListener reads on
 * click. DeleteDeviceClickListener reads the selection back from the devices list.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class DeviceListAdapter extends ArrayAdapter<DeviceItem> {

	final ManageDevicesActivity activity;
	/**
	 * Separate copy of the items; getView indexes this list while ArrayAdapter counts rows from
	 * the list passed to super, so both must keep the same items in the same order.
	 */
	public ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();

	public DeviceListAdapter(ManageDevicesActivity activity, Context context, int textViewResourceId,
			ArrayList<DeviceItem> items) {
		super(context, textViewResourceId, items);
		this.activity = activity;
		this.devices.addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DeviceRowHolder holder = null;

		Log.v("ConvertView", String.valueOf(position));

		// A new row is inflated only when there is no recycled view. Its views are looked up once
		// into the holder, and one click listener is attached for the row's lifetime.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_row_manage_devices, null);

			holder = new DeviceRowHolder(this);
			holder.idText = convertView.findViewById(R.id.manage_device_id_tv);
			holder.nameText = convertView.findViewById(R.id.manage_device_name_tv);
			holder.checkBox = convertView.findViewById(R.id.manage_device_select_cb);
			convertView.setTag(holder);

			holder.checkBox.setOnClickListener(new DeviceCheckListener(this));
		} else {
			holder = (DeviceRowHolder) convertView.getTag();
		}

		DeviceItem device = devices.get(position);
		holder.idText.setText(device.getId());
		holder.nameText.setText(device.getName());
		// The checked state is set from the item on every bind, so a recycled checkbox does not
		// keep the previous row's state.
		holder.checkBox.setChecked(device.isSelected());
		// Rebinding the tag makes the listener attached at inflation act on the item now shown in
		// this row.
		holder.checkBox.setTag(device);

		return convertView;
	}

}
