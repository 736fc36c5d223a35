// Stand-in for Seam's @In.
package org.jboss.seam.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks Seam's value and scope members.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface In {
	boolean create() default false;

	boolean required() default true;
}
