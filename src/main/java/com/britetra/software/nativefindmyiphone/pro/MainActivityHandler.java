/*
 * Refreshes the main screen when a message arrives and ignores the message's contents. It first
 * fills an empty user label in the options menu with the stored username. It then passes
 * ContentLoader's current MainJson to updateDevices. When auto refresh has been switched off, it
 * calls stopUpdating.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.os.Handler;
import android.os.Message;

import com.britetra.software.nativefindmyiphone.json.MainJson;

class MainActivityHandler extends Handler {

	final MainActivity activity;

	MainActivityHandler(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// The label is set only while its title is null or empty and a username exists, so a
			// label that already holds a name is left as it is.
			if ((activity.optionsMenu.findItem(R.id.user_id_label).getTitle() == null || activity.optionsMenu.findItem(R.id.user_id_label).getTitle().equals("")) &&
					CredentialsHolder.getInstance().getUsername() != null) {
				activity.optionsMenu.findItem(R.id.user_id_label).setTitle(CredentialsHolder.getInstance().getUsername());
			}
		} catch (Exception e) {}
		MainJson mainJson = ContentLoader.getInstance(activity.getApplicationContext()).getMainJson();
		activity.updateDevices(mainJson);
		// autoRefreshActive is cleared by LocationPollTask when it cancels itself, so this ends
		// the update after the last poll.
		if (!activity.autoRefreshActive) {
			activity.stopUpdating();
		}
	}

}
