// Stand-in for the host's PageProviderService.
package org.nuxeo.ecm.platform.query.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;

public class PageProviderService {

	private final Map<String, String> patterns = new HashMap<String, String>();

	public void register(String name, String pattern) {
		patterns.put(name, pattern);
	}

	/** Each parameter, quoted, takes the place of the next '?'; the query runs in "coreSession". */
	public PageProvider<DocumentModel> getPageProvider(String name, List<?> sortInfos, Long pageSize,
			Long currentPage, Map<String, Serializable> properties, Object... parameters) {
		// sortInfos, pageSize and currentPage are ignored, and each parameter is quoted as it is
		// given; Nuxeo also sorts, pages and escapes quotes in string parameters.
		StringBuilder query = new StringBuilder(patterns.get(name));
		int at = 0;
		for (Object parameter : parameters) {
			String quoted = "'" + parameter + "'";
			at = query.indexOf("?", at);
			query.replace(at, at + 1, quoted);
			at += quoted.length();
		}
		return new PageProvider<DocumentModel>(((CoreSession) properties.get("coreSession")).query(query.toString()));
	}
}
