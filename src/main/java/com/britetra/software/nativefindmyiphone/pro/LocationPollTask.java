/*
 * Timer job that reloads device locations through ContentLoader on each run. It counts runs and
 * successful loads. It cancels itself by a limit that depends on activity.updating. After every
 * run it posts message 1 to the activity's timerHandler so the UI can refresh.
 */
package com.britetra.software.nativefindmyiphone.pro;

import java.util.TimerTask;

class LocationPollTask extends TimerTask {

	final MainActivity activity;
	int ticks = 0;
	int successes = 0;

	LocationPollTask(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		ticks++;
		if (ContentLoader.getInstance(activity.getApplicationContext()).loadContent(
				CredentialsHolder.getInstance().getAlias().equals("icloud"), AppUtils.getAndroidId(activity.appContext))) {
			successes++;
		}
		if (activity.updating) {
			// While updating, polling stops after 80 runs regardless of how many loads succeeded.
			if (activity.updating && ticks >= 80) {
				this.cancel();
				activity.autoRefreshActive = false;
			}
		} else {
			// Otherwise polling stops on the fourth success or the 16th run: if every load
			// succeeds, the task cancels itself at run 4.
			if (successes > 3 || ticks >= 16) {
				this.cancel();
				activity.autoRefreshActive = false;
			}
		}
		// Posted on the final run as well, so the receiver sees autoRefreshActive already false
		// after the last load.
		activity.timerHandler.obtainMessage(1).sendToTarget();
	}

}
