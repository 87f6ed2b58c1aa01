/*
 * Dialog button listener that does nothing on click. It keeps a ChangePinTask but never reads it.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class NoOpListener implements DialogInterface.OnClickListener {

    final ChangePinTask task;

    NoOpListener(ChangePinTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //no op
    }
}
