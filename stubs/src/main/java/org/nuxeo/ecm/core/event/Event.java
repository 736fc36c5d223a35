// Stand-in for the host's Event.
package org.nuxeo.ecm.core.event;

public class Event {

	private final EventContext context;

	public Event(EventContext context) {
		this.context = context;
	}

	public EventContext getContext() {
		return context;
	}
}
