/*
 * Checks a two-factor code on a background thread, using only the first string passed to execute,
 * and handles the result on the UI thread. A valid code closes the two-factor dialog and finishes
 * the activity with RESULT_OK; an invalid one raises the activity's try counter and shows a toast.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

public class CodeVerifyTask extends AsyncTask<String, Void, Boolean> {

    final LoginActivity activity;

    public CodeVerifyTask(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return verifyCode(params);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        onCodeVerified(result);
    }

    protected Boolean verifyCode(final String... inputCode) {
        // Calling with no arguments fails here, since only index 0 is read.
        return ICloudClient.getInstance().validateCode(inputCode[0]);
    }

    protected void onCodeVerified(Boolean result) {
        if (result) {
            activity.twoFactorDialog.dismiss();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // TwoFactorSubmitListener reads this counter and stops starting checks once it passes
            // 10.
            activity.twoFactorTries+=1;
            Toast.makeText(activity, "Invalid code", Toast.LENGTH_LONG).show();
        }
    }

}
