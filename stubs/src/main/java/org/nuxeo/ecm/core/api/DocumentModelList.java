// Stand-in for the host's DocumentModelList.
package org.nuxeo.ecm.core.api;

import java.util.List;

public interface DocumentModelList extends List<DocumentModel> {
}
