// Stand-in for the host's NavigationContext.
package org.nuxeo.ecm.platform.ui.web.api;

import org.nuxeo.ecm.core.api.DocumentModel;

public class NavigationContext {

	private DocumentModel currentDocument;

	public DocumentModel getCurrentDocument() {
		return currentDocument;
	}

	public void setCurrentDocument(DocumentModel currentDocument) {
		// Only stores the document; Nuxeo's navigation context also raises Seam events and updates
		// the related navigation state.
		this.currentDocument = currentDocument;
	}
}
