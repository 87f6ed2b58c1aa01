/*
 * Records EULA acceptance when the dialog button is clicked. It stores true under the given key in
 * the given SharedPreferences, dismisses the dialog, then lets the checker's activity follow the
 * sensor orientation.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

class EulaAcceptListener implements DialogInterface.OnClickListener {

    final EulaChecker eulaChecker;
    final SharedPreferences sp;
    final String key;

    EulaAcceptListener(EulaChecker eulaChecker, SharedPreferences sp, String key) {
        this.eulaChecker = eulaChecker;
        this.sp = sp;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, true);
        // commit writes synchronously, so the flag is saved before the dialog is dismissed.
        edit.commit();
        dialog.dismiss();
        eulaChecker.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
