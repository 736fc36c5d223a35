// Stand-in for the host's @Operation.
package org.nuxeo.ecm.automation.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * category, label and description have no defaults here, so each use must set them; in Nuxeo they
 * have defaults.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Operation {
	String id();

	String category();

	String label();

	String description();
}
