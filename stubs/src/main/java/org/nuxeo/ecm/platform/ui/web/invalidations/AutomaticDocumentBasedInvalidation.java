// Stand-in for the host's @AutomaticDocumentBasedInvalidation.
package org.nuxeo.ecm.platform.ui.web.invalidations;

public @interface AutomaticDocumentBasedInvalidation {
}
