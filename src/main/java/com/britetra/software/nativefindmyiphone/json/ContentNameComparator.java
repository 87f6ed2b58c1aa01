package com.britetra.software.nativefindmyiphone.json;

import java.util.Comparator;

/**
 * Orders devices by name, ignoring case; a device without a name sorts as "null".
 */
class ContentNameComparator implements Comparator<Content> {

	@Override
	public int compare(Content a, Content b) {
		return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
	}
}
