/*
 * Automation operation that returns the documents the input document points to in the "default"
 * relation graph. run first resolves the input to its source document, following getSourceDocument
 * again while the result is still a proxy or a version, for at most five more hops. It asks the
 * graph for every statement whose subject is that document's resource and turns each statement
 * object into a DocumentModel through getDocumentModel. Objects that are not QName resources, or
 * that do not resolve to a document, are dropped. The result is never null and is empty when no
 * statement matches.
 */
package fr.cybero.services.mee.ecm.automation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jboss.seam.annotations.In;
import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentModelList;
import org.nuxeo.ecm.core.api.impl.DocumentModelListImpl;
import org.nuxeo.ecm.platform.relations.api.Graph;
import org.nuxeo.ecm.platform.relations.api.Node;
import org.nuxeo.ecm.platform.relations.api.QNameResource;
import org.nuxeo.ecm.platform.relations.api.RelationManager;
import org.nuxeo.ecm.platform.relations.api.Resource;
import org.nuxeo.ecm.platform.relations.api.Statement;
import org.nuxeo.runtime.api.Framework;

/**
 * Operation to get all registered relation of the currently parsed document. 
 * 
 */
@Operation(id = GetOutgoingRelations.ID, category = "Document", label = "Get outgoing relations", description = "Get outgoing relations")
public class GetOutgoingRelations {

    /** Automation identifier. */
    public static final String ID = "Document.GetOutgoingRelations";

    /** Relation Manager. */
    @In(create = true)
    protected RelationManager relationManager;

    /** Automation context core session. */
    @Context
    protected CoreSession session;


    /**
     * Default constructor.
     */
    public GetOutgoingRelations() {
        super();
        // Do nothing
    }


    /**
     * Get all registered relation to other documents.
     * 
     * @param input Current document
     * @return Related documents
     */
    @OperationMethod
    public DocumentModelList run(DocumentModel input) throws Exception {
        // Starts empty and is returned as is when the graph holds no outgoing statement.
        DocumentModelListImpl docModelLst = new DocumentModelListImpl();

        // Same lookup fallback as in the add-relation operation, for when injection left the field
        // null.
        if (null == relationManager) {
            relationManager = Framework.getService(RelationManager.class);
        }

        DocumentModel docSrc = this.session.getSourceDocument(input.getRef());
        if (docSrc.isProxy() || docSrc.isVersion()) {
            // Each hop replaces the document with its source. The loop stops when the document is
            // neither a proxy nor a version, or after five hops, so a deeper chain can still leave
            // a proxy or version here.
            int i = 0;
            while (i < 5 && (docSrc.isProxy() || docSrc.isVersion())) {
                docSrc = session.getSourceDocument(docSrc.getRef());
                i++;
            }
        }

        // The resource is built in the document uid namespace with no context map.
        Resource docResource = this.relationManager.getResource("http://www.nuxeo.org/document/uid/", docSrc, null);
        Graph graph = this.relationManager.getGraphByName("default");
        // Null predicate and object act as wildcards, so every statement whose subject is this
        // document is returned.
        List<Statement> outgoingStatements = graph.getStatements(docResource, null, null);

        for (Statement statement : outgoingStatements) {
            Node object = statement.getObject();
            // Literal objects or unresolvable resources give null and are skipped below.
            DocumentModel doc = getDocumentModel(object);
            if (doc != null) {
                docModelLst.add(doc);

            }
        }
        return docModelLst;
    }


    /**
     * Get document model from node.
     * 
     * @param node Node
     * @return Document model
     * @throws ClientException
     */
    private DocumentModel getDocumentModel(Node node) throws ClientException {
        // Stays null unless the node resolves to a document.
        DocumentModel res = null;

        if (node.isQNameResource()) {
            QNameResource resource = (QNameResource) node;
            // The session is passed under the "CoreSession" key so the relation manager can load
            // the document for the resource.
            Map<String, Object> context = Collections.singletonMap("CoreSession", this.session);
            Object o = this.relationManager.getResourceRepresentation(resource.getNamespace(), resource, context);

            // Any representation other than a DocumentModel is ignored.
            if (o instanceof DocumentModel) {
                res = (DocumentModel) o;
            }
        }

        return res;
    }

}
