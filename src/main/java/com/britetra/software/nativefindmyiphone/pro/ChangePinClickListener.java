/*
 * Click listener that forwards every click on its view to the owning ChangePinActivity's
 * attemptChange method.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;

class ChangePinClickListener implements View.OnClickListener {

    final ChangePinActivity activity;

    ChangePinClickListener(ChangePinActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptChange();
    }
}
