package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class PinReminderDismissListener implements DialogInterface.OnClickListener {

	final PinReminderTask task;

	PinReminderDismissListener(PinReminderTask task){
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closing the dialog that tells of a sent reminder closes the whole reminder screen.
		task.activity.finish();
	}

}
