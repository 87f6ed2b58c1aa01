/*
 * Calls ICloudClient.logout off the UI thread, turning any exception into false, then calls
 * closeClient on the UI thread. onSessionCleared ignores the result, so closeClient runs whether
 * or not the logout succeeded.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.os.AsyncTask;

/**
 * Logs out of the iCloud session in a background thread.
 */
class LogoutTask extends AsyncTask<Void, Void, Boolean> {

    final MainActivity activity;

    LogoutTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return clearSession(params);
    }

    @Override
    protected void onPostExecute(final Boolean result) {

        onSessionCleared(result);
    }

    protected Boolean clearSession(Void... params) {
        try {

            ICloudClient.getInstance().logout();

        } catch (Exception e) {
            return false;
        }
        return true;
    }


    protected void onSessionCleared(final Boolean success) {

        ICloudClient.getInstance().closeClient();

    }
}
