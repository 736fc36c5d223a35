// Stand-in for the host's Statement.
package org.nuxeo.ecm.platform.relations.api;

public class Statement {

	/**
	 * Subject and predicate have no public getters, unlike Nuxeo's Statement, which has getSubject
	 * and getPredicate.
	 */
	final Node subject;
	final Node predicate;
	private final Node object;

	public Statement(Node subject, Node predicate, Node object) {
		this.subject = subject;
		this.predicate = predicate;
		this.object = object;
	}

	public Node getObject() {
		return object;
	}
}
