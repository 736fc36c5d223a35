// Stand-in for the host's CoreSession: one in-memory repository with a small NXQL.
package org.nuxeo.ecm.core.api;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.nuxeo.ecm.core.api.impl.DocumentModelListImpl;
import org.nuxeo.ecm.core.event.Event;
import org.nuxeo.ecm.core.event.EventListener;
import org.nuxeo.ecm.core.event.impl.DocumentEventContext;

public class CoreSession implements Serializable {

	private static final Pattern QUERY = Pattern.compile("SELECT \\* FROM (\\w+) WHERE (.*)");
	private static final Pattern TERM = Pattern.compile("(\\S+?)(/\\*)? (LIKE|=|<>) '?(.*?)'?");
	private final Map<String, DocumentModel> documents = new LinkedHashMap<String, DocumentModel>();

	/** The synchronous listeners by event name. */
	private final Map<String, List<EventListener>> listeners;

	public CoreSession(Map<String, List<EventListener>> listeners) {
		this.listeners = listeners;
	}

	public String getRepositoryName() {
		// Always "default"; Nuxeo gives the name of the repository the session is open on.
		return "default";
	}

	public DocumentModel createDocument(DocumentModel doc) throws ClientException {
		return store("aboutToCreate", doc);
	}

	public DocumentModel saveDocument(DocumentModel doc) throws ClientException {
		return store("beforeDocumentModification", doc);
	}

	/**
	 * Sends only this one event, before the write; Nuxeo also sends events such as documentCreated
	 * and documentModified after it.
	 */
	private DocumentModel store(String eventName, DocumentModel doc) throws ClientException {
		for (EventListener listener : listeners.getOrDefault(eventName, Collections.<EventListener> emptyList())) {
			listener.handleEvent(new Event(new DocumentEventContext(doc)));
		}
		documents.put(doc.getId(), doc);
		return doc;
	}

	/** Checks in a version of doc and puts a proxy of it in section. */
	public void publishDocument(DocumentModel doc, DocumentModel section) {
		// Always adds a new version and proxy and returns nothing; Nuxeo's publishDocument returns
		// the proxy.
		DocumentModel version = new DocumentModel(doc, null);
		DocumentModel proxy = new DocumentModel(version, section.getRef());
		documents.put(version.getId(), version);
		documents.put(proxy.getId(), proxy);
	}

	/** The document, or null when there is none. */
	public DocumentModel getDocument(DocumentRef ref) {
		// Null for an unknown id, where Nuxeo throws.
		return documents.get(ref.id);
	}

	public DocumentModel getSourceDocument(DocumentRef ref) {
		DocumentModel doc = getDocument(ref);
		return doc.sourceRef == null ? doc : getDocument(doc.sourceRef);
	}

	public DocumentModelList getProxies(DocumentRef docRef, DocumentRef folderRef) {
		DocumentModelList proxies = new DocumentModelListImpl();
		for (DocumentModel doc : documents.values()) {
			if (doc.isProxy() && getDocument(doc.sourceRef).sourceRef.id.equals(docRef.id)
					&& (folderRef == null || folderRef.id.equals(doc.parentRef.id))) {
				proxies.add(doc);
			}
		}
		return proxies;
	}

	/** SELECT * FROM type WHERE terms joined by AND, with OR only inside parentheses. */
	public DocumentModelList query(String nxql) {
		// Other query forms make the group calls below throw IllegalStateException; Nuxeo parses
		// full NXQL.
		Matcher query = QUERY.matcher(nxql);
		query.matches();
		DocumentModelList result = new DocumentModelListImpl();
		for (DocumentModel doc : documents.values()) {
			boolean all = "Document".equals(query.group(1)) || query.group(1).equals(doc.getType());
			for (String and : query.group(2).split(" AND ")) {
				boolean any = false;
				for (String term : and.replaceAll("^\\(|\\)$", "").split(" OR ")) {
					any |= matches(doc, TERM.matcher(term));
				}
				all &= any;
			}
			if (all) {
				result.add(doc);
			}
		}
		return result;
	}

	private static boolean matches(DocumentModel doc, Matcher term) {
		term.matches();
		String field = term.group(1);
		Object value = "ecm:uuid".equals(field) ? doc.getId()
				: "ecm:isProxy".equals(field) ? (doc.isProxy() ? "1" : "0") : doc.getPropertyValue(field);
		Object[] values = value instanceof Object[] ? (Object[]) value : new Object[] { value };
		for (Object one : values) {
			String text = String.valueOf(one);
			if (one != null && ("LIKE".equals(term.group(3))
					? text.matches(Pattern.quote(term.group(4)).replace("%", "\\E.*\\Q"))
					: "=".equals(term.group(3)) == text.equals(term.group(4)))) {
				return true;
			}
		}
		return false;
	}
}
