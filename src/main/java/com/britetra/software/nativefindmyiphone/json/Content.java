package com.britetra.software.nativefindmyiphone.json;

/**
 * One device of a location reply. The location is null while the device has none.
 */
public class Content {
	private String id;
	private String name;
	private Location location;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}
}
