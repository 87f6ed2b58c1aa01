/*
 * Dialog click handler whose onClick does nothing, for buttons that need no action beyond the
 * dialog's own handling.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class LoginNoOpDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginNoOpDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
