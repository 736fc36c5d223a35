// Stand-in for the host's DocumentRelationManager.
package org.nuxeo.ecm.platform.relations.api;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.platform.relations.api.exceptions.RelationAlreadyExistsException;
import org.nuxeo.ecm.platform.relations.api.impl.QNameResourceImpl;

public class DocumentRelationManager {

	private final RelationManager relationManager;

	public DocumentRelationManager(RelationManager relationManager) {
		this.relationManager = relationManager;
	}

	/**
	 * Ignores session, includeStatementsInEvents and comment; Nuxeo's manager also stores the
	 * comment and sends relation events.
	 */
	public void addRelation(CoreSession session, DocumentModel from, Node to, String predicate, boolean inverse,
			boolean includeStatementsInEvents, String comment) throws RelationAlreadyExistsException {
		Node document = relationManager.getResource("http://www.nuxeo.org/document/uid/", from, null);
		Node subject = inverse ? to : document, verb = new QNameResourceImpl(predicate, ""), object = inverse ? document : to;
		Graph graph = relationManager.getGraphByName("default");
		if (!graph.getStatements(subject, verb, object).isEmpty()) {
			throw new RelationAlreadyExistsException("Relation already exists");
		}
		graph.add(new Statement(subject, verb, object));
	}
}
