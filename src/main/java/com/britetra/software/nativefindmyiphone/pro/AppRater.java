/*
 * Decides when to ask the user for a rating and when auto refresh is allowed, using counters and
 * timestamps kept in the private "apprater" preferences file. onAppLaunched is meant to run once
 * per launch. It increments the launch count and records the first launch time. After 30 launches
 * and 72 hours it opens the dialog built by showRateDialog. The dialog's listeners write back
 * through the editor passed to them, so one editor carries both the counter update and the user's
 * choice.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {

    private static String TAG = "AppRater";

    /**
     * Returns at once after "No thanks", so the count then stops growing. Example: the 30th launch
     * four days after the first shows the dialog. The 30th launch on day two does not, and each
     * later launch tries again until 72 hours have passed.
     */
    public static void onAppLaunched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        Log.i(TAG,"launch_count:"+launch_count);
        // Wait at least 3 days before opening
        if (launch_count >= 30) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    259200000L) {
                showRateDialog(context, editor);
            }
        }

        // show() returns without waiting for a button, so this commit saves the new count right
        // away. A later click commits again through the same editor.
        editor.commit();
    }

    /**
     * Returns true once 72 hours have passed since its first call. This is tracked under its own
     * key, independent of the rating counters. The first call stores the current time and
     * therefore returns false.
     */
    public static boolean shouldAutoRefresh(Context context){
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Long date_firstLaunch_autoRefreshLock = prefs.getLong("first_date_for_auto_refresh_lock", 0);
        if (date_firstLaunch_autoRefreshLock == 0) {
            date_firstLaunch_autoRefreshLock = System.currentTimeMillis();
            editor.putLong("first_date_for_auto_refresh_lock", date_firstLaunch_autoRefreshLock);
            editor.commit();
        }
        if(System.currentTimeMillis() >= date_firstLaunch_autoRefreshLock +
                259200000L){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the layout in code: a prompt and three buttons for rate now, later and no thanks.
     * Only the later and no-thanks listeners get the editor, and a null editor makes them just
     * dismiss the dialog.
     */
    public static void showRateDialog(Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + context.getString(R.string.app_name));

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText(context.getString(R.string.app_rater_prompt)+" " + context.getString(R.string.app_name));
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(context);
        b1.setText("Rate " + context.getString(R.string.app_name));
        b1.setOnClickListener(new RateNowListener(context,dialog));
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText(context.getString(R.string.app_rater_later));
        b2.setOnClickListener(new RateLaterListener(editor,dialog));
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setText(context.getString(R.string.app_rater_no_thanks));
        b3.setOnClickListener(new RateNoThanksListener(editor,dialog));
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

}
