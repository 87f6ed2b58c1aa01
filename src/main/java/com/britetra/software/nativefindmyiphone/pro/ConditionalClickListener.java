/*
 * Handles a dialog button press by starting the main screen's update with beginUpdating, but only
 * when the listener was built with enabled set to true.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class ConditionalClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final boolean enabled;
	
	ConditionalClickListener(MainActivity activity, boolean enabled
			){
		this.activity = activity;
		this.enabled = enabled;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// With enabled false the press only closes the dialog, so one class can serve buttons that
		// should and should not start an update.
		if (enabled) {
			activity.beginUpdating();
		}
	}

}
