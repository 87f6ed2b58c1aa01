package com.britetra.software.nativefindmyiphone.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A location reply, from iCloud or from the backend, as Gson fills it: the devices and the
 * server context.
 */
public class MainJson {
	private List<Content> content = new ArrayList<Content>();
	private ServerContext serverContext;

	public List<Content> getContent() {
		return content;
	}

	public ServerContext getServerContext() {
		return serverContext;
	}

	/**
	 * Orders the devices by name, ignoring case, so that the spinner and the markers keep one order.
	 */
	public void sortContent() {
		Collections.sort(content, new ContentNameComparator());
	}
}
