// Stand-in for the host's PageProvider.
package org.nuxeo.ecm.platform.query.api;

import java.util.List;

public class PageProvider<T> {

	private final List<T> currentPage;

	public PageProvider(List<T> currentPage) {
		// Holds the whole result as one page; Nuxeo's providers split results into pages of the
		// page size.
		this.currentPage = currentPage;
	}

	public List<T> getCurrentPage() {
		return currentPage;
	}
}
