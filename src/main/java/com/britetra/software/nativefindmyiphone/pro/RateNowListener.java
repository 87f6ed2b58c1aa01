/*
 * Holds the context and the dialog it closes. Each click builds a market details URI from the
 * pro_package_name string before saving the flag.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's store page, stops the rate prompt for good and closes it.
 */
final class RateNowListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    RateNowListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String packageName = context.getString(R.string.pro_package_name);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        // commit() writes the flag synchronously, so it is stored before the dialog is dismissed.
        context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putBoolean("dontshowagain", true).commit();
        dialog.dismiss();
    }
}
