/*
 * Animator callback that, when an animation ends, sets the activity's login form to GONE if
 * hideView is true or to VISIBLE if it is false.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginAnimationListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean hideView;

    LoginAnimationListener(LoginActivity activity, boolean hideView) {
        this.activity = activity;
        this.hideView = hideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The visibility changes only at the end, so the view stays in place while the animation
        // runs.
        activity.loginFormView.setVisibility(hideView ? View.GONE : View.VISIBLE);
    }
}
