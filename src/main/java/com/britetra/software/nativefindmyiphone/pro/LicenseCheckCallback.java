/*
 * Receives the outcome of a licensing check and logs each outcome under the LoginActivity tag.
 * Only a denial affects the activity, calling onLicenseDenied unless the activity is already
 * finishing. An allow or an application error leaves the activity untouched.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

class LicenseCheckCallback implements LicenseCheckerCallback {

    final LoginActivity activity;

    LicenseCheckCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void allow(int reason) {
        Log.d("LoginActivity", "license check allow");
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }

    }

    @Override
    public void dontAllow(int reason) {
        Log.d("LoginActivity", "license check don't allow");
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        activity.onLicenseDenied();
    }

    @Override
    public void applicationError(int errorCode) {
        // The error code is only logged, so a check that errors leaves the app running as if
        // allowed.
        Log.d("LoginActivity", "license check error code:" + errorCode);

    }
}
