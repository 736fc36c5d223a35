// Stand-in for the host's DocumentEventContext.
package org.nuxeo.ecm.core.event.impl;

import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.event.EventContext;

public class DocumentEventContext extends EventContext {

	private final DocumentModel sourceDocument;

	/**
	 * Takes only the document; Nuxeo's constructor also takes the session and the principal.
	 */
	public DocumentEventContext(DocumentModel sourceDocument) {
		this.sourceDocument = sourceDocument;
	}

	public DocumentModel getSourceDocument() {
		return sourceDocument;
	}
}
