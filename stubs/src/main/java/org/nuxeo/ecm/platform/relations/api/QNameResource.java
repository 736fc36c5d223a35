// Stand-in for the host's QNameResource.
package org.nuxeo.ecm.platform.relations.api;

public interface QNameResource extends Resource {

	String getNamespace();

	String getLocalName();
}
