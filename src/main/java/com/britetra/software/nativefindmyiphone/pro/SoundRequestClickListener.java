/*
 * When the dialog button is pressed, sends a request to play a sound on the device described by
 * content, using SoundRequestTask.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

import com.britetra.software.nativefindmyiphone.json.Content;

class SoundRequestClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final Content content;

	SoundRequestClickListener(MainActivity activity, Content content){
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The three null Void arguments are ignored by the task.
		new SoundRequestTask(this).execute((Void) null, (Void) null, (Void) null);
	}

}
