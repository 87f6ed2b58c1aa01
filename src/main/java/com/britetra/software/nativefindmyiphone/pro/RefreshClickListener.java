/*
 * Forwards a refresh button click to the activity's onRefreshDone.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	RefreshClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	  public void onClick(View v) {
	    activity.onRefreshDone();
	  }

}
