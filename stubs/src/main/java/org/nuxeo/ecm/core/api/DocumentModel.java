// Stand-in for the host's DocumentModel.
package org.nuxeo.ecm.core.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DocumentModel {

	private final String id = UUID.randomUUID().toString();
	private final String type;
	private final Map<String, Serializable> properties = new HashMap<String, Serializable>();

	/** A proxy's version, or a version's live document. */
	DocumentRef sourceRef;

	/** The section of a proxy. */
	DocumentRef parentRef;

	public DocumentModel(String type) {
		this.type = type;
	}

	/** A version of source when parentRef is null, else a proxy of it in parentRef. */
	DocumentModel(DocumentModel source, DocumentRef parentRef) {
		this(source.type);
		properties.putAll(source.properties);
		this.sourceRef = source.getRef();
		this.parentRef = parentRef;
	}

	public String getId() {
		return id;
	}

	public DocumentRef getRef() {
		return new DocumentRef(id);
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return (String) properties.get("dc:title");
	}

	public boolean isProxy() {
		return parentRef != null;
	}

	public boolean isVersion() {
		return sourceRef != null && parentRef == null;
	}

	public boolean isImmutable() {
		return sourceRef != null;
	}

	public Serializable getPropertyValue(String xpath) {
		return properties.get(xpath);
	}

	public void setPropertyValue(String xpath, Serializable value) {
		properties.put(xpath, value);
	}
}
