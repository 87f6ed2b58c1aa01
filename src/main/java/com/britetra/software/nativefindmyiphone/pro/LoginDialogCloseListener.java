/*
 * Dialog button handler with an empty click body, so pressing the button runs no app code; the
 * stored activity is never read.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class LoginDialogCloseListener implements DialogInterface.OnClickListener   {
    final LoginActivity activity;

    LoginDialogCloseListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
