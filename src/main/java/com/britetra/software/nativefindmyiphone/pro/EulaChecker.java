/*
 * Shows a license dialog on the given activity until a boolean under the key "appeula" in the
 * default shared preferences is true. The dialog title is built from the app name and the
 * package's versionName. Its only button is an accept button backed by EulaAcceptListener, which
 * receives the same preferences and key.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class EulaChecker {
	Activity activity;
	private String eulaKey = "appeula";
 
	public EulaChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Looks up this app's own package; returns null and prints the stack trace if the package
	 * manager cannot find it.
	 */
	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	public void showEulaIfNeeded() {
		final PackageInfo versionInfo = getPackageInfo();
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// An absent key reads as false, so the dialog appears on first run and on every later run
		// until the flag is stored as true.
		if (!preferences.getBoolean(eulaKey, false)) {
			final String title = activity.getString(R.string.app_name) + " v" + versionInfo.versionName;
			final String message = activity.getString(R.string.eula_string);
			// The screen is locked to portrait before the dialog is shown.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(R.string.accept, new EulaAcceptListener(this, preferences, eulaKey))
					.create();
			dialog.show();
		}
	}

}
