/*
 * Runs a login on a background thread and applies its outcome on the UI thread. The single Boolean
 * argument picks the backend: true logs in through ICloudClient and needs a non-null partition,
 * false asks BackendConnector.requestLocation and needs true. A success stores the credentials in
 * CredentialsHolder, and in UserDatabase when rememberLogin is set; onLoginFinished then finishes
 * with RESULT_OK or opens the two-factor dialog. A failure is counted per LoginAttemptKey, and
 * later failures keep the progress shown longer. The task clears activity.loginTask when it ends
 * or is cancelled.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

public class LoginTask extends AsyncTask<Boolean, Void, Boolean> {

    final LoginActivity activity;

    public LoginTask(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        return attemptLogin(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        onLoginFinished(success);
    }

    @Override
    protected void onCancelled() {
        // Clearing the reference on cancel mirrors onLoginFinished, so the activity can start a
        // new task.
        activity.loginTask = null;
        activity.showProgress(false);
    }


    protected Boolean attemptLogin(Boolean... params) {
        String partition;
        boolean android;
        try {

            // A null argument throws here, inside the try, and so ends as a failed login rather
            // than a crash.
            if (params[0].equals(true)) {


                AppUtils.logContentSelected(activity.analytics, getClass().getName(), "LoginOS", "ios");

                // The client gets the application context before any login call uses it.
                ICloudClient.getInstance().setContext(activity.getApplicationContext());

                // An already logged-in client is reinitialised with the credentials instead of
                // running a full login.
                if (ICloudClient.getInstance().loggedIn) {
                    partition = ICloudClient.getInstance().initClient(activity.username, activity.password);
                } else {
                    partition = ICloudClient.getInstance().login(activity.username, activity.password);
                }
                android = false;

            } else {
                // Try android
                AppUtils.logContentSelected(activity.analytics, getClass().getName(), "LoginOS", "android");

                android = BackendConnector.getInstance().requestLocation(activity.username, activity.password, AppUtils.getAndroidId(activity.appContext));
                partition = null;

            }
        } catch (Exception e) {
            // Any exception from either backend is logged and turned into a failed login.
            Log.e("LoginActivity", "Error Login", e);
            return false;
        }
        // The iCloud path fails without a partition even when no exception was thrown.
        if (params[0] && partition == null) {
            return false;
        }

        if (!params[0] && !android) {
            return false;
        }

        // Credentials reach the shared holder only after the chosen backend accepted them.
        CredentialsHolder.getInstance().setUsername(activity.username);
        CredentialsHolder.getInstance().setPassword(activity.password);

        CredentialsHolder.getInstance().setPartition(partition);
        if (params[0]) {
            // The holder's alias records the backend, icloud or android, separately from the
            // user-chosen accountAlias saved below.
            CredentialsHolder.getInstance().setAlias("icloud");
        } else {
            CredentialsHolder.getInstance().setAlias("android");
        }


        if (activity.rememberLogin) {
            // The password is passed through the activity's encodePassword before it is stored; on
            // the Android path the saved partition is null.
            String encodedPassword = activity.encodePassword(activity.password);
            UserDatabase.getInstance(activity.getApplicationContext()).saveUser(activity.username, encodedPassword, partition, activity.accountAlias);
        }


        return true;

    }

    protected void onLoginFinished(Boolean success) {
        activity.loginTask = null;
        // The key must be built from the same username and flag on every attempt, or counts for
        // one user would split across keys.
        LoginAttemptKey key = new LoginAttemptKey(activity, activity.username, activity.checkTwoFactor);
        if (success) {
            // Allow future attempts to log on.
            activity.loginAttempts.remove(key);
            activity.showProgress(false);

            // The session counts as unvalidated only when two-factor checking is on, a challenge
            // is required and the client is not logged in.
            boolean sessionValidated = false;
            if (activity.checkTwoFactor) {
                // Make sure that two factor authentication is finished, if required
                if ((ICloudClient.hsaChallengeRequired) && (!ICloudClient.getInstance().loggedIn)) {
                    // Validation required
                    sessionValidated = false;

                } else {
                    // Validation not required
                    sessionValidated = true;
                }
            } else {
                // Validation not required
                sessionValidated = true;
            }

            if (sessionValidated) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                AppUtils.logContentSelected(activity.analytics, getClass().getName(), "LoginWith", "2FA");

                // The positive button is fetched after show(), since an AlertDialog creates its
                // buttons only then; setting the listener on the button itself keeps the dialog
                // open while the code is checked.
                activity.twoFactorDialog.show();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                activity.twoFactorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new TwoFactorSubmitListener(this));

            }
        } else {
            // Count failed attempts for this user name; after three, the
            // progress indicator stays up for a growing delay.
            Integer count = activity.loginAttempts.get(key);
            // The first failure stores 0, so values 0 to 3 cover the first four failures and hide
            // the progress at once; the fifth stores 4 and hides it after 4 * 10000 = 40000 ms,
            // the sixth after 50000 ms.
            Integer attemptCount;
            if (count == null) {
                attemptCount = 0;
            } else {
                attemptCount = count + 1;
            }
            activity.loginAttempts.put(key, attemptCount);
            if (attemptCount <= 3) {
                activity.showProgress(false);
            } else {
                // This runs in onPostExecute on the UI thread, so the Handler posts to the main
                // looper and the runnable can touch views.
                new Handler().postDelayed(new LoginRetryRunnable(this), attemptCount * 10000);
            }

            // The incorrect-password error is shown after every failure, including network or
            // server errors.
            activity.passwordView.setError(activity.getString(R.string.error_incorrect_password));
            activity.passwordView.requestFocus();
        }

    }


}
