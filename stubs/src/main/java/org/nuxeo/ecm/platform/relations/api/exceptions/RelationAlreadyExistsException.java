// Stand-in for the host's RelationAlreadyExistsException.
package org.nuxeo.ecm.platform.relations.api.exceptions;

import org.nuxeo.ecm.core.api.ClientException;

public class RelationAlreadyExistsException extends ClientException {

	public RelationAlreadyExistsException(String message) {
		super(message);
	}
}
