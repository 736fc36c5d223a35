// Stand-in for the host's Resource.
package org.nuxeo.ecm.platform.relations.api;

public interface Resource extends Node {
}
