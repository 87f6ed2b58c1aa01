/*
 * Handles the delete button on the manage-devices screen by collecting every selected DeviceItem
 * from the adapter's list. It gathers their ids and a comma-joined list of their names. With
 * nothing selected it shows a toast; otherwise it asks for confirmation, and the OK button hands
 * the ids to DeleteConfirmListener.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class DeleteDeviceClickListener implements View.OnClickListener {

	final ManageDevicesActivity activity;

	DeleteDeviceClickListener(ManageDevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Empty before the first name and "," after it, so names "A" and "B" become "A,B" with no
		// leading comma.
		String separator = "";
		
		StringBuffer selectedNames = new StringBuffer();
		
		// Before the list has been filled there is nothing to select, so the click is ignored.
		if (activity.deviceAdapter == null) {
			return;
		}
		ArrayList<DeviceItem> devices = activity.deviceAdapter.devices;
		ArrayList<String> selectedIds = new ArrayList<String>();
		DeviceItem device;
		for (int x = 0; x < devices.size(); x++) {
			device = devices.get(x);
			if (device.isSelected()) {
				selectedIds.add(device.getId());
				selectedNames.append(separator);
				separator = ",";
				selectedNames.append(device.getName());
			}
		}
		
		if (selectedIds.size() <= 0) {
			Toast.makeText(activity.getApplicationContext(), "No device selected", Toast.LENGTH_LONG).show();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Confirm");
		// For names "A,B" the message reads as the prompt string, a space, "A,B", then "?".
		builder.setMessage(activity.getResources().getString(R.string.delete_device_prompt) + " " + selectedNames + "?");
		builder.setPositiveButton("OK", new DeleteConfirmListener(this, selectedIds));
		builder.setNegativeButton("Cancel", new DeleteCancelListener(this));
		builder.show();
	}

}
