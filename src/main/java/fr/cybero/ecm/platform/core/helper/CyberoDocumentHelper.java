package fr.cybero.ecm.platform.core.helper;

import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentModelList;
import org.nuxeo.ecm.core.api.DocumentRef;

/**
 * Document helper.
 */
public class CyberoDocumentHelper {

	/**
	 * Get the first published proxy of a document.
	 * 
	 * @param sectionRef section of the proxy, null for any
	 * @param acceptProxy when true, a proxy document is returned as it is
	 * @return proxy, or null when there is none
	 */
	public static DocumentModel getProxy(CoreSession session, DocumentModel doc, DocumentRef sectionRef, boolean acceptProxy) throws ClientException {
		if (acceptProxy && doc.isProxy()) {
			return doc;
		}
		DocumentModelList proxies = session.getProxies(doc.getRef(), sectionRef);
		return proxies.isEmpty() ? null : proxies.get(0);
	}

}
