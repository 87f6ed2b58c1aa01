package com.britetra.software.nativefindmyiphone.pro;

/**
 * Holds one device row's id, display name and selection flag; the flag is changed by
 * DeviceCheckListener and read when deleting.
 */
class DeviceItem {

	final ManageDevicesActivity activity;
	private String id;
	String name;
	/**
	 * The constructor always assigns this, so the initializer only names the default.
	 */
	boolean selected = false;

	public DeviceItem(ManageDevicesActivity activity, String id, String name, boolean selected) {
		this.activity = activity;
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
