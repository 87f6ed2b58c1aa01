/*
 * Forwards a click to the reminder screen's sendPinReminder.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;

class PinReminderClickListener implements View.OnClickListener {

	final PinReminderActivity activity;

	PinReminderClickListener(PinReminderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendPinReminder();
	}

}
