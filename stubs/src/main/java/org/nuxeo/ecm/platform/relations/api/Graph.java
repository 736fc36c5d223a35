// Stand-in for the host's Graph.
package org.nuxeo.ecm.platform.relations.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete in-memory list here, while Nuxeo's Graph is an interface over a stored graph.
 */
public class Graph {

	private final List<Statement> statements = new ArrayList<Statement>();

	public void add(Statement statement) {
		statements.add(statement);
	}

	/** The statements that match; a null node matches any. */
	public List<Statement> getStatements(Node subject, Node predicate, Node object) {
		List<Statement> found = new ArrayList<Statement>();
		for (Statement statement : statements) {
			if (matches(subject, statement.subject) && matches(predicate, statement.predicate)
					&& matches(object, statement.getObject())) {
				found.add(statement);
			}
		}
		return found;
	}

	private static boolean matches(Node pattern, Node node) {
		return pattern == null || pattern.equals(node);
	}
}
