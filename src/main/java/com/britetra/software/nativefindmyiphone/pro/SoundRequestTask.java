/*
 * Asks the device whose id is parent.content.getId() to play a sound, on a background thread. It
 * then shows a toast that says whether the request went out. The account alias chooses the route.
 * For "icloud", ICloudClient sends the request together with the stored partition. For any other
 * alias, BackendConnector rings the device with the username and password only.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.os.AsyncTask;
import android.widget.Toast;

class SoundRequestTask extends AsyncTask<Void, Void, Boolean> {

	final SoundRequestClickListener parent;

	SoundRequestTask(SoundRequestClickListener parent) {
		this.parent = parent;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return sendSoundRequest(params);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		showSoundResult(success);
	}

	/**
	 * The calls' return values are not checked, so true means only that no exception was thrown.
	 */
	protected Boolean sendSoundRequest(Void... params) {
		try {
			if (CredentialsHolder.getInstance().getAlias().equals("icloud")) {
				// A logged-in client uses playSound; otherwise playSoundByUri sends the same
				// username, password, partition and id.
				if (ICloudClient.getInstance().loggedIn) {
					ICloudClient.getInstance().playSound(CredentialsHolder.getInstance().getUsername(), CredentialsHolder.getInstance().getPassword(),
							CredentialsHolder.getInstance().getPartition(), parent.content.getId());
				} else {
					ICloudClient.getInstance().playSoundByUri(CredentialsHolder.getInstance().getUsername(),
							CredentialsHolder.getInstance().getPassword(), CredentialsHolder.getInstance().getPartition(),
							parent.content.getId());
				}
			} else {
				BackendConnector.getInstance().ringDevice(CredentialsHolder.getInstance().getUsername(), CredentialsHolder.getInstance().getPassword(),
						parent.content.getId());
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	protected void showSoundResult(Boolean success) {
		if (success.equals(true)) {
			Toast.makeText(parent.activity.getApplicationContext(), "Sound request sent ...", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(parent.activity.getApplicationContext(), "Sound request failed ...", Toast.LENGTH_LONG).show();
		}
	}

}
