/*
 * Binds each row of a cursor of stored accounts to the list_row_logon layout, reading the
 * USERNAME, ACCOUNT_TYPE and ALIAS columns. For each row it builds a LoginCredentials, labels the
 * login button, picks its icon from the account type, and attaches the same credentials object as
 * the tag of both the login and the delete button.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ResourceCursorAdapter;

class AccountCursorAdapter extends ResourceCursorAdapter {
    final LoginActivity activity;

    public AccountCursorAdapter(LoginActivity loginActivity, Context context, Cursor cursor) {
        // The final true asks the adapter to requery the cursor when its content changes.
        super(context, R.layout.list_row_logon, cursor, true);
        activity=loginActivity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Store credentials in the buttons
        View loginButton = view.findViewById(R.id.list_username);
        String username = cursor.getString(cursor.getColumnIndex("USERNAME"));
        String accountType = cursor.getString(cursor.getColumnIndex("ACCOUNT_TYPE"));
        String alias = cursor.getString(cursor.getColumnIndex("ALIAS"));

        LoginCredentials user = new LoginCredentials(username, accountType);
        user.setAlias(alias);

        // A null or empty alias falls back to the username as the button label.
        if (TextUtils.isEmpty(alias)) {
            ((Button) loginButton).setText(username);
        } else {
            ((Button) loginButton).setText(alias);
        }
        // The row's credentials travel with the view as its tag rather than being looked up again
        // by position.
        loginButton.setTag(user);

        // The delete button carries the same credentials
        ImageButton deleteButton = view.findViewById(R.id.list_remove_logon);
        deleteButton.setTag(user);

        // Only the exact lowercase value icloud gets the Apple icon; any other type, including
        // null, gets the Android icon.
        if ("icloud".equals(accountType)) {
            ((Button) loginButton).setCompoundDrawablesWithIntrinsicBounds(R.drawable.apple_icon, 0, 0, 0);
        } else {
            ((Button) loginButton).setCompoundDrawablesWithIntrinsicBounds(R.drawable.android_icon, 0, 0, 0);
        }

    }
}
