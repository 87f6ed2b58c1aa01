/*
 * No-thanks button of the rating dialog. It sets dontshowagain, after which AppRater.onAppLaunched
 * returns at once on every launch. It dismisses the dialog even when no editor was given.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class RateNoThanksListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateNoThanksListener(SharedPreferences.Editor editor,Dialog dialog){
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
