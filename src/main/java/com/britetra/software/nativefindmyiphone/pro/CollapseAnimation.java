/*
 * Animation that shrinks a view's layout height linearly from a starting height toward zero and
 * then hides the view. AppUtils.collapseView creates it with the view's measured height and sets
 * its duration.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {


    final View v;
    final int initialHeight;

    CollapseAnimation(View v, int initialHeight) {
        this.v = v;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At the final frame the view is set to GONE instead of height 0, which also removes it
        // from layout.
        if (interpolatedTime == 1) {
            v.setVisibility(View.GONE);
        } else {
            v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
            v.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
