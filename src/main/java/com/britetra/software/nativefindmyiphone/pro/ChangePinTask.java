/*
 * Sends a PIN change request off the UI thread and reports the outcome in a dialog on the owning
 * activity. doInBackground reads the activity's email, password and newPin fields and passes them
 * to BackendConnector. Any exception is logged and becomes false. Both onPostExecute and
 * onCancelled clear the activity's changePinTask field and call showProgress(false), whether the
 * task finishes or is cancelled.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Requests a PIN change in the background and shows the result.
 */
public class ChangePinTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The owning activity supplies the credentials and new PIN, and it is the context the result
     * dialog is built on.
     */
    final ChangePinActivity activity;

    public ChangePinTask(ChangePinActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return requestPinChange(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showResultDialog(success);
    }

    protected Boolean requestPinChange(Void... params){

        // An exception of any type from the backend call becomes a false result instead of
        // escaping the background thread.
        try {
            return BackendConnector.getInstance().requestPinChange(activity.getApplicationContext(),activity.email,activity.password,activity.newPin);
        } catch (Exception e){
            Log.e("ChangePinActivity", "Error calling requestPinChange", e);
            return false;
        }
    }

    protected void showResultDialog(Boolean result){
        // This runs on the UI thread through onPostExecute, and it resets the task field and
        // progress before either dialog is built.
        activity.changePinTask = null;
        activity.showProgress(false);

        // Both dialogs can be cancelled and have one neutral "Ok" button. Success gets a
        // FinishActivityListener given this task, and failure gets a NoOpListener.
        if (result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.change_pin_success));
            builder.setCancelable(true);
            builder.setNeutralButton("Ok", new FinishActivityListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.change_pin_fail));
            builder.setCancelable(true);
            builder.setNeutralButton("Ok",new NoOpListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void onCancelled() {
        // This is the same cleanup as in showResultDialog, but no dialog is shown after a cancel.
        activity.changePinTask = null;
        activity.showProgress(false);
    }
}
