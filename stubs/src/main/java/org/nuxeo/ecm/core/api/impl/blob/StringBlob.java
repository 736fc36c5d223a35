// Stand-in for the host's StringBlob.
package org.nuxeo.ecm.core.api.impl.blob;

public class StringBlob {

	private final String content;

	public StringBlob(String content, String mimeType) {
		this.content = content;
	}

	public String getString() {
		return content;
	}
}
