package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

class LoginDialogDeleteAccountListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    final LoginCredentials account;

    LoginDialogDeleteAccountListener(LoginActivity loginActivity, LoginCredentials loginCredentials) {
        activity = loginActivity;
        account = loginCredentials;
    }

    /**
     * Deletes the stored account by its username and account type, then refreshes the list so the
     * rows match the database.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        UserDatabase.getInstance(activity.getApplicationContext()).deleteUser(account.getUsername(), account.getAccountType());
        activity.refreshAccountList();

    }
}
