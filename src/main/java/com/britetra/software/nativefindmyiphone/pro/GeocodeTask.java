package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Reverse-geocodes one coordinate pair on a background thread through AppUtils.reverseGeocode and
 * shows the resulting address as a long toast on the UI thread. If there is no address, no toast
 * is shown.
 */
final class GeocodeTask extends AsyncTask<Void, Void, String> {

	final double latitude;
	final double longitude;
	final Context context;

	/**
	 * The context must stay valid until onPostExecute, since the toast is made from it.
	 */
	GeocodeTask(double latitude, double longitude, Context context) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return lookupAddress(params);
	}

	@Override
	protected void onPostExecute(String address) {
		showToast(address);
	}

	protected String lookupAddress(Void... params) {
		String address = "";
		// An exception leaves the address as "", and showToast shows no empty toast.
		try {
			address = AppUtils.reverseGeocode(latitude, longitude);
		} catch (Exception e) {}
		return address;
	}

	protected void showToast(String address) {
		// TextUtils.isEmpty also treats null as empty, so a null result shows nothing.
		if (!TextUtils.isEmpty(address)) {
			Toast.makeText(context, address, Toast.LENGTH_LONG).show();
		}
	}

}
