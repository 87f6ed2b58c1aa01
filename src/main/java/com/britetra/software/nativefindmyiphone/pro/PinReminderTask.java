/*
 * Requests a PIN reminder for the activity's accountName on a background thread through
 * BackendConnector. It then shows a dialog that says whether the request succeeded. On success,
 * the dialog's Ok button closes the reminder screen through PinReminderDismissListener. After a
 * failure, Ok only dismisses the dialog, so the user can try again.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

public class PinReminderTask extends AsyncTask<Void, Void, Boolean> {

    final PinReminderActivity activity;

    public PinReminderTask(PinReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return requestPinReminder(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showPinReminderResult(success);
    }

    /**
     * Any exception from the backend call is logged and reported as false.
     */
    protected Boolean requestPinReminder(Void... params) {
        try {
            return BackendConnector.getInstance().requestPinReminder(activity.getApplicationContext(), activity.accountName);
        } catch (Exception e) {
            Log.e("PinReminderActivity", "Error calling requestPinReminder", e);
            return false;
        }
    }

    protected void showPinReminderResult(Boolean success) {
        // Cleared first so the activity can start another reminder, even if showing the dialog
        // fails.
        activity.pinReminderTask = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(success ? R.string.pin_reminder_sent_dialog : R.string.pin_reminder_failed));
        builder.setCancelable(true);
        // A null listener makes Ok just dismiss the dialog.
        builder.setNeutralButton("Ok", success ? new PinReminderDismissListener(this) : null);
        // Any exception from creating or showing the dialog is dropped, so the task ends without
        // reporting the result.
        try {
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCancelled() {
        // Clears the reference on cancel as well, since onPostExecute is not called then.
        activity.pinReminderTask = null;
    }
}
