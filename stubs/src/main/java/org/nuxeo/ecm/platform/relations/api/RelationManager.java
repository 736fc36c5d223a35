// Stand-in for the host's RelationManager.
package org.nuxeo.ecm.platform.relations.api;

import java.util.Map;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentRef;
import org.nuxeo.ecm.platform.relations.api.impl.QNameResourceImpl;

public class RelationManager {

	private final Graph graph = new Graph();

	/** The one graph, whatever the name. */
	public Graph getGraphByName(String name) {
		return graph;
	}

	public Resource getResource(String namespace, DocumentModel doc, Map<String, Object> context) {
		return new QNameResourceImpl(namespace, "default/" + doc.getId());
	}

	/** The document that resource names, read through context's "CoreSession", or null. */
	public Object getResourceRepresentation(String namespace, Resource resource, Map<String, Object> context) {
		String name = ((QNameResource) resource).getLocalName();
		CoreSession session = (CoreSession) context.get("CoreSession");
		return session.getDocument(new DocumentRef(name.substring(name.indexOf('/') + 1)));
	}
}
