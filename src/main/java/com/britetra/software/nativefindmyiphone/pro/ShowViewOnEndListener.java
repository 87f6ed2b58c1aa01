/*
 * When its animation ends, shows the activity's statusView if visible is true and hides it
 * otherwise. Paired with HideViewOnEndListener, the same flag shows the status and hides the form.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowViewOnEndListener extends AnimatorListenerAdapter {
    final ChangePinActivity activity;
    final boolean visible;

    ShowViewOnEndListener(ChangePinActivity activity,boolean visible){
        this.activity = activity;
        this.visible = visible;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.statusView.setVisibility(visible ? View.VISIBLE
                : View.GONE);
    }
}
