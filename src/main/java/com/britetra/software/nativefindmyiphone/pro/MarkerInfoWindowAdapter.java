/*
 * Builds the contents of a marker's info window from marker_info. The title is the marker title.
 * The snippet is the marker snippet, then a newline and the reverse-geocoded address of the marker
 * position. Above API 16 a Street View hint follows, drawn in white on the streetview background.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

class MarkerInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

	final MainActivity activity;

	MarkerInfoWindowAdapter(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {

		View view = activity.getLayoutInflater().inflate(R.layout.marker_info, null);

		TextView tvTitle = view.findViewById(R.id.marker_title);
		tvTitle.setText(marker.getTitle());

		// Geocoding runs while the window is built, so the window shows only after it returns.
		String address = "\n" + MainActivity.reverseGeocode(
				activity.getApplicationContext(), marker.getPosition().latitude, marker.getPosition().longitude);
		TextView tvSnippet = view.findViewById(R.id.marker_snippet);
		String webView = "";
		// JELLY_BEAN is API 16, so the hint appears from API 17 on; for snippet "S" and address
		// "A" the text is "S", newline, "A", four newlines, then the hint.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			webView = "\n\n\n\n" + activity.getString(R.string.tap_for_street_view);
		}
		tvSnippet.setText(marker.getSnippet() + address + webView);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			tvSnippet.setTextColor(Color.WHITE);
			tvSnippet.setBackgroundResource(R.drawable.streetview);
		}

		return view;

	}

	@Override
	public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
		// Returning null here makes the map keep its default window frame and fill it from
		// getInfoContents.
		return null;
	}

}
