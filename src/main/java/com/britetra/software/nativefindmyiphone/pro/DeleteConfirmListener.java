/*
 * Starts deletion of the chosen devices when the user confirms the prompt built by
 * DeleteDeviceClickListener, passing the selected ids to a new DeleteDevicesTask.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
		
		final DeleteDeviceClickListener parent;
		/**
		 * Raw list of the selected device ids as Strings, filled by DeleteDeviceClickListener.
		 */
		final ArrayList devices;
		
		DeleteConfirmListener(DeleteDeviceClickListener parent, ArrayList devices){
			this.parent = parent;
			this.devices = devices;
		}

		public void onClick(DialogInterface dialog, int which) {
			// Disabled so a second delete cannot start; DeleteDevicesTask.showDeleteResult enables
			// it again.
			parent.activity.deleteButton.setEnabled(false);
			parent.activity.deleteTask = new DeleteDevicesTask(parent.activity);
			// The id list is copied into a String array so each id becomes one vararg of
			// doInBackground.
			parent.activity.deleteTask.execute((String[])devices.toArray(new String[devices.size()]));
		}
	}
