// Stand-in for the host's QNameResourceImpl.
package org.nuxeo.ecm.platform.relations.api.impl;

import org.nuxeo.ecm.platform.relations.api.QNameResource;

/**
 * Has no getUri, which Nuxeo's resources expose as namespace plus local name.
 */
public class QNameResourceImpl implements QNameResource {

	private final String namespace;
	private final String localName;

	public QNameResourceImpl(String namespace, String localName) {
		this.namespace = namespace;
		this.localName = localName;
	}

	public boolean isQNameResource() {
		return true;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getLocalName() {
		return localName;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof QNameResource && namespace.equals(((QNameResource) other).getNamespace())
				&& localName.equals(((QNameResource) other).getLocalName());
	}

	@Override
	public int hashCode() {
		return (namespace + localName).hashCode();
	}
}
