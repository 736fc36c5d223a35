// Stand-in for the host's EventContext.
package org.nuxeo.ecm.core.event;

public class EventContext {
}
