/*
 * Dialog button handler with an empty click body; pressing it runs no app code, and its stored
 * LoginActivity is not used.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class LoginDialogIgnoreListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogIgnoreListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
