/*
 * Links the search field's editor actions to MainActivity.performPlaceSearch, keeping the activity
 * it was built with.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Serves MainActivity: the keyboard's search action starts a place search.
 */
class PlaceSearchActionListener implements TextView.OnEditorActionListener {

    final MainActivity activity;

    PlaceSearchActionListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only the search action is consumed; returning false leaves other actions to default
        // handling.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            // performPlaceSearch takes no arguments, so textView's text is not handed over here;
            // the activity reads its own state.
            activity.performPlaceSearch();
            return true;
        }
        return false;
    }
}
