// Stand-in for the host's directory Session.
package org.nuxeo.ecm.directory;

import java.util.List;

import org.nuxeo.ecm.core.api.DocumentModel;

public class Session {

	/** The CSV lines, the first one naming the columns; the first column is the id. */
	private final List<String> lines;

	public Session(List<String> lines) {
		this.lines = lines;
	}

	/** The entry, its columns as properties, or null. */
	public DocumentModel getEntry(String id) {
		String[] columns = lines.get(0).split(",");
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split(",", -1);
			if (values[0].equals(id)) {
				DocumentModel entry = new DocumentModel("entry");
				for (int i = 0; i < columns.length; i++) {
					entry.setPropertyValue(columns[i], values[i]);
				}
				return entry;
			}
		}
		return null;
	}

	public void close() {
	}
}
