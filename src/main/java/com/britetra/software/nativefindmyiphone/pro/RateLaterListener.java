/*
 * Later button of the rating dialog. It resets launch_count to 0, so 30 more launches are needed.
 * date_firstlaunch is left alone, so the 72-hour wait is already met next time. It dismisses the
 * dialog even when no editor was given.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class RateLaterListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateLaterListener(SharedPreferences.Editor editor, Dialog dialog){
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.putLong("launch_count", 0);
            editor.commit();
        }
        dialog.dismiss();
    }
}
