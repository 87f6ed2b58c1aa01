package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;
import android.widget.AdapterView;

/**
 * A held touch on a saved account asks whether to delete it. The view is the row, or its button
 * when the button was held.
 */
class LoginAccountLongClickListener implements AdapterView.OnItemLongClickListener {
    final LoginActivity activity;

    LoginAccountLongClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
        LoginCredentials account = (LoginCredentials) row.findViewById(R.id.list_username).getTag();
        activity.confirm(account, activity.getString(R.string.delete_account_prompt), new LoginDialogDeleteAccountListener(activity, account), null);
        return true;
    }
}
