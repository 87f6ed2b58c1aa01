/*
 * A plain bean holding four values: a string value, a string of activation-prohibited devices, a
 * Long last-updated time and a builder string. Each has a getter and setter, and nothing validates
 * or converts them, so every field stays null until it is set.
 */
package com.britetra.software.nativefindmyiphone.json;

public class TouchPrefs {
	private String value;
	private String activationProhibitedDevices;
	/**
	 * Boxed Long, so an unset time reads as null rather than zero.
	 */
	private Long lastUpdatedTime;
	private String builder;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getActivationProhibitedDevices() {
		return activationProhibitedDevices;
	}
	public void setActivationProhibitedDevices(String activationProhibitedDevices) {
		this.activationProhibitedDevices = activationProhibitedDevices;
	}
	public Long getLastUpdatedTime() {
		return lastUpdatedTime;
	}
	public void setLastUpdatedTime(Long lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}
	public String getBuilder() {
		return builder;
	}
	public void setBuilder(String builder) {
		this.builder = builder;
	}
}
