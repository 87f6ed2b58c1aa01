/*
 * Dialog button listener that closes the activity held by the given ChangePinTask whenever any
 * button is pressed.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final ChangePinTask task;

    FinishActivityListener(ChangePinTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.finish();
    }
}
