/*
 * When its animation ends, hides the activity's formView if visible is true and shows it if false.
 * This is the reverse of ShowViewOnEndListener for statusView, so one flag swaps the two views.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewOnEndListener extends AnimatorListenerAdapter {

    final ChangePinActivity activity;
    final boolean visible;

    HideViewOnEndListener(ChangePinActivity activity,boolean visible){
        this.activity = activity;
        this.visible = visible;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.formView.setVisibility(visible ? View.GONE
                : View.VISIBLE);
    }
}
