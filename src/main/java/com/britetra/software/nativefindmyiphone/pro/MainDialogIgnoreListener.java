/*
 * Dialog button handler with an empty body; clicking runs no app code and the stored MainActivity
 * is unused.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class MainDialogIgnoreListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogIgnoreListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }


}
