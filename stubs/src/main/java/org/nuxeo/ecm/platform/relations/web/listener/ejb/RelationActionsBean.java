// Stand-in for the host's RelationActionsBean.
package org.nuxeo.ecm.platform.relations.web.listener.ejb;

import javax.faces.event.ActionEvent;

import org.jboss.seam.annotations.In;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.platform.relations.api.DocumentRelationManager;
import org.nuxeo.ecm.platform.relations.api.exceptions.RelationAlreadyExistsException;
import org.nuxeo.ecm.platform.relations.api.impl.QNameResourceImpl;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;

public class RelationActionsBean {

	@In(create = true, required = false)
	protected transient CoreSession documentManager;

	@In(create = true)
	protected NavigationContext navigationContext;

	@In(create = true)
	protected DocumentRelationManager documentRelationManager;
	protected String objectDocumentUid;
	protected String objectType;
	protected String predicateUri;
	protected String comment;
	protected boolean showCreateForm;

	public DocumentModel getCurrentDocument() {
		return navigationContext.getCurrentDocument();
	}

	public void toggleCreateForm(ActionEvent event) {
		showCreateForm = !showCreateForm;
	}

	/** Relates the current document to the document objectDocumentUid, once. */
	public String addStatement() throws ClientException {
		// Always treats the object as a document uid, whatever objectType holds, and drops a
		// duplicate silently; Nuxeo's bean also handles literal and resource objects and tells the
		// user about a duplicate.
		try {
			documentRelationManager.addRelation(documentManager, getCurrentDocument(), new QNameResourceImpl(
					"http://www.nuxeo.org/document/uid/", documentManager.getRepositoryName() + '/' + objectDocumentUid),
					predicateUri, false, false, comment);
		} catch (RelationAlreadyExistsException e) {
			// already there
		}
		return null;
	}
}
