/*
 * Deletes devices by id on a background thread and reports the outcome on the manage-devices
 * screen. The ids go through doInBackground to deleteDevices. The result comes back through
 * onPostExecute to showDeleteResult, which runs on the UI thread. Both showDeleteResult and
 * onCancelled clear activity.deleteTask, so the activity can tell whether a delete is still
 * running.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

public class DeleteDevicesTask extends AsyncTask<String, Void, Boolean> {

	final ManageDevicesActivity activity;

	public DeleteDevicesTask(ManageDevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... devices) {
		return deleteDevices(devices);
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		showDeleteResult(success);
	}

	/**
	 * Deletes one id at a time and stops at the first null reply or exception, returning false;
	 * ids before that one have already been deleted by then.
	 */
	protected Boolean deleteDevices(String... devices) {
		try {
			for (String device : devices) {
				if (BackendConnector.getInstance().deleteDevice(CredentialsHolder.getInstance().getUsername(), 
						CredentialsHolder.getInstance().getPassword(), device) == null) {
					return false;
				}
			}
		} catch (Exception e) {
			Log.e("ManageDevicesActivity", "Error delete device", e);
			return false;
		}
		return true;
	}

	protected void showDeleteResult(Boolean success) {
		// The task is finished either way, so the reference is dropped and the button that
		// DeleteConfirmListener disabled is enabled again.
		activity.deleteTask = null;
		activity.deleteButton.setEnabled(true);
		// Devices may be gone even when one delete failed: the map polls again on return.
		activity.setResult(Activity.RESULT_OK);
		
		if (!success) {
			Toast.makeText(activity.getApplicationContext(), "Failed to delete device", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity.getApplicationContext(), "Device deleted successfully", Toast.LENGTH_LONG).show();
			// Only a full success closes the screen; after a failure it stays open so the user can
			// retry.
			activity.finish();
		}
	}

	@Override
	protected void onCancelled() {
		// Clears the reference when cancelled too, since onPostExecute does not run in that case.
		activity.deleteTask = null;
	}
}
