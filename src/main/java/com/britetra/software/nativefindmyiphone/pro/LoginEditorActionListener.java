/*
 * Starts a login when the keyboard reports the login action or a plain Enter key (IME_NULL),
 * returning true only then. Any other editor action returns false, so the default handling of
 * those actions stays in place.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity loginActivity;

    LoginEditorActionListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            loginActivity.attemptLogin();

            return true;
        }
        return false;
    }
}
