package fr.cybero.ecm.platform.core.helper;

import fr.cybero.ecm.platform.core.utils.exception.CyberoException;

import java.util.Locale;

import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.directory.Session;
import org.nuxeo.ecm.directory.api.DirectoryService;
import org.nuxeo.runtime.api.Framework;

/**
 * Directory (vocabulary) helper.
 */
public class CyberoDirectoryMngtHelper {

	/** Shared helper. */
	private static final CyberoDirectoryMngtHelper INSTANCE = new CyberoDirectoryMngtHelper();

	public static CyberoDirectoryMngtHelper instance() {
		return INSTANCE;
	}

	/**
	 * Get the label of a directory entry in the locale's language (field "label_" + language).
	 * 
	 * @throws CyberoException unknown directory or entry, or failed lookup
	 */
	public String getDirectoryEntryLocalizedLabel(String directoryName, String entryId, Locale locale) throws CyberoException {
		String msg = "Libellé introuvable : répertoire " + directoryName + ", id " + entryId;
		DocumentModel entry;
		try {
			Session session = Framework.getService(DirectoryService.class).open(directoryName);
			try {
				entry = session.getEntry(entryId);
			} finally {
				session.close();
			}
		} catch (Exception e) {
			throw new CyberoException(msg, e);
		}
		if (entry == null) {
			throw new CyberoException(msg, null);
		}
		return (String) entry.getPropertyValue("label_" + locale.getLanguage());
	}

}
