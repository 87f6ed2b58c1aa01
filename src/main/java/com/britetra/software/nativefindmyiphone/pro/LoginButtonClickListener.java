/*
 * Click listener that sends every click to LoginActivity.attemptLogin, whichever view was clicked.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin();
    }

}
