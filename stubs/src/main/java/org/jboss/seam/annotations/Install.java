// Stand-in for Seam's @Install.
package org.jboss.seam.annotations;

public @interface Install {
	int MOCK = 40;

	int precedence();
}
