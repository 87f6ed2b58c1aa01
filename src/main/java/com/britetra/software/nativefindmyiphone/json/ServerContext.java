package com.britetra.software.nativefindmyiphone.json;

/**
 * The server's side of a location reply; serverTimestamp is in milliseconds since the epoch.
 */
public class ServerContext {
	private long serverTimestamp;

	public long getServerTimestamp() {
		return serverTimestamp;
	}
}
