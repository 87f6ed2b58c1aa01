/*
 * Dialog button handler that cancels the dialog and then finishes the LoginActivity, closing the
 * login screen.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class LoginDialogExitListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDialogExitListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.finish();

    }

}
