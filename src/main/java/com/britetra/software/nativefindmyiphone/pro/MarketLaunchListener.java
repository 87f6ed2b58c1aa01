/*
 * Opens the store listing for the package named by the pro_package_name string resource when the
 * dialog button is pressed.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketLaunchListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	MarketLaunchListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		String packageName = activity.getApplicationContext().getResources().getString(R.string.pro_package_name);
		// The market scheme opens the details page inside an installed store app, not in a
		// browser.
		Uri marketUri = Uri.parse("market://details?id=" + packageName);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
		activity.startActivity(marketIntent);
	}

}
