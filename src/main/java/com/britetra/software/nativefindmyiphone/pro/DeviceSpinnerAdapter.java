/*
 * Shows the device list in the spinner's drop-down and greys the entry at the position returned by
 * the activity's getDeviceSelection(). All other entries are drawn black.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class DeviceSpinnerAdapter extends ArrayAdapter<String> {

	final MainActivity activity;

	public DeviceSpinnerAdapter(MainActivity activity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		// Assumes the row resource is a TextView, as the cast requires.
		TextView textView = (TextView) view;
		if (textView != null) {
			// With the selection at position 2, row 2 is grey and rows 0, 1, 3 and on are black.
			if (position == activity.getDeviceSelection().getPosition()) {
				// Grey out the currently selected item
				textView.setTextColor(Color.GRAY);
			} else {
				// Black is set explicitly because drop-down views are recycled and may still be
				// grey from an earlier bind.
				textView.setTextColor(Color.BLACK);
			}
		}
		return view;
	}

}
