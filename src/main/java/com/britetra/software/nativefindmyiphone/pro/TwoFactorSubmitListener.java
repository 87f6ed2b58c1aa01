/*
 * Checks the typed two-factor code before starting a CodeVerifyTask. The trimmed code must be
 * exactly 6 characters long, and no check starts once the activity's twoFactorTries is above 10.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;
import android.widget.Toast;

class TwoFactorSubmitListener implements View.OnClickListener {

    final LoginTask task;

    TwoFactorSubmitListener(LoginTask loginTask) {
        task = loginTask;
    }

    @Override
    public void onClick(final View view) {
        String code = task.activity.twoFactorCodeView.getText().toString();
        // Only the trimmed length is checked, so six non-digit characters also pass.
        if (code == null || code.trim().length() != 6) {
            Toast.makeText(task.activity, "Must be 6 digits", Toast.LENGTH_LONG).show();
        } else {
            // CodeVerifyTask raises twoFactorTries on each rejected code, so repeated failures end
            // here.
            if (task.activity.twoFactorTries > 10) {
                Toast.makeText(task.activity, "Too many tries", Toast.LENGTH_LONG).show();
            } else {
                // The trimmed code is what gets sent, so surrounding spaces are dropped.
                new CodeVerifyTask(task.activity).execute(code.trim());
            }

        }
    }

}
