// Stand-in for the host's Node.
package org.nuxeo.ecm.platform.relations.api;

public interface Node {

	boolean isQNameResource();
}
