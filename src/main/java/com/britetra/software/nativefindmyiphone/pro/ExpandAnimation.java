/*
 * Animation that grows a view's layout height linearly from 0 to a target height.
 * AppUtils.expandView supplies the target from a measure pass and sets the duration.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {


    final View v;
    final int targetHeight;

    ExpandAnimation(View v, int targetHeight) {
        this.v = v;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame switches to WRAP_CONTENT rather than keeping the fixed target, so the
        // view can resize later when its content changes.
        int newHeight = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int)(targetHeight * interpolatedTime);
        v.getLayoutParams().height = newHeight;
        v.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
