/*
 * At the end of an animation sets activity.progressView to VISIBLE or GONE, as fixed at
 * construction, so the final state holds whatever the animation left.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginVisibilityAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean visible;

    LoginVisibilityAnimatorListener(LoginActivity loginActivity, boolean visible) {
        activity=loginActivity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
