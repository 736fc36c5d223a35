// Stand-in for Seam's @RequestParameter.
package org.jboss.seam.annotations.web;

public @interface RequestParameter {
}
