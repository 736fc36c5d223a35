// Stand-in for the host's DirectoryService.
package org.nuxeo.ecm.directory.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.directory.Session;

public class DirectoryService {

	private final Map<String, URL> dataFiles = new HashMap<String, URL>();

	public void register(String name, URL dataFile) {
		dataFiles.put(name, dataFile);
	}

	public Session open(String name) throws ClientException {
		URL dataFile = dataFiles.get(name);
		if (dataFile == null) {
			throw new ClientException("No directory " + name);
		}
		// Each open reads the whole CSV file again; Nuxeo loads directory CSV data into its
		// storage instead of reading it on each open.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(dataFile.openStream(), "UTF-8"))) {
			return new Session(in.lines().collect(Collectors.toList()));
		} catch (IOException e) {
			throw new ClientException(e.toString());
		}
	}
}
