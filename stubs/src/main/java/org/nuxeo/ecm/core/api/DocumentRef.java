// Stand-in for the host's DocumentRef.
package org.nuxeo.ecm.core.api;

public class DocumentRef {

	final String id;

	public DocumentRef(String id) {
		this.id = id;
	}
}
