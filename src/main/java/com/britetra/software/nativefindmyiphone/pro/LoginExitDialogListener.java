/*
 * Dialog click handler that closes LoginActivity together with the activities below it that share
 * its task affinity, whichever button was pressed.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

class LoginExitDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginExitDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Activity.finishAffinity exists from API 16 on; ActivityCompat covers older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.finishAffinity();
        } else {
            ActivityCompat.finishAffinity(activity);
        }
    }
}
