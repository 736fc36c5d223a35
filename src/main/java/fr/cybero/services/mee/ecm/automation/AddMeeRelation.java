/*
 * Automation operation that links the input document to another document, named by the idObject
 * parameter, and reports the outcome as JSON. run uses the runtime DocumentRelationManager when
 * none was injected. It builds the object node from the session's repository name and the trimmed
 * id, then adds a relation from the input to that node with a fixed predicate and comment. Each
 * outcome becomes a status: OK on success, EXIST when the relation is already there, KO for any
 * other exception. The reply is always an application/json blob such as {"status":"OK"}.
 */
package fr.cybero.services.mee.ecm.automation;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.seam.annotations.In;
import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.automation.core.annotations.Param;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.impl.blob.StringBlob;
import org.nuxeo.ecm.platform.relations.api.DocumentRelationManager;
import org.nuxeo.ecm.platform.relations.api.Node;
import org.nuxeo.ecm.platform.relations.api.exceptions.RelationAlreadyExistsException;
import org.nuxeo.ecm.platform.relations.api.impl.QNameResourceImpl;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.runtime.api.Framework;

@Operation(id = AddMeeRelation.ID, category = "Document", label = "Add relation", description = "Add relation")
public class AddMeeRelation {

    /** Logger. */
    private static final Log log = LogFactory.getLog(AddMeeRelation.class);
    /** Automation identifier. */
    public static final String ID = "Document.addMeeRelation";

    /** Predicate URI. */
    private static final String PREDICATE_URI = "http://purl.org/dc/terms/References";
    /** Comment. */
    private static final String COMMENT = "relation mee";
    
    /** MIME JSON. */
    private static final String MIME_JSON = "application/json";

    /** Relation manager. */
    @In(create = true)
    protected DocumentRelationManager docRelationManager;

    /** Navigation context. */
    @In(create = true)
    protected NavigationContext navigationContext;

    /** Automation context core session. */
    @Context
    protected CoreSession session;

    /**
     * Uid of the target document, supplied by the caller; run trims it and prefixes it with the
     * repository name to form the node's local name.
     */
    @Param(name = "idObject")
    protected String idObject;


    /**
     * Default constructor.
     */
    public AddMeeRelation() {
        super();
    }


    /**
     * 
     * Add Nuxeo relation.
     * 
     * @param input current document
     * @return JSON string
     * @throws Exception
     */
    @OperationMethod
    public Object run(DocumentModel input) throws Exception {
        String res;
        // The automation service injects no Seam component, so the runtime service is looked up.
        if (null == docRelationManager) {
            docRelationManager = Framework.getService(DocumentRelationManager.class);
        }
        try {
            // A null parameter makes trim throw, which the generic catch turns into a KO status.
            idObject = idObject.trim();
            String repositoryName = this.session.getRepositoryName();
            // objet de la relation
            String localName = repositoryName + '/' + idObject;
            Node object = new QNameResourceImpl("http://www.nuxeo.org/document/uid/", localName);

            // The predicate and comment are the same ones the relation actions bean forces when a
            // relation is added from the UI.
            this.docRelationManager.addRelation(this.session, input, object, PREDICATE_URI, false, false, COMMENT);
            res = "OK";
        } catch (RelationAlreadyExistsException e) {
            res = "EXIST";
            // An existing relation is logged at info level and is not treated as an error.
            log.info("La relation mee entre " + input.getTitle() + " et le document id " + idObject + " existe déjà.");
        } catch (Exception e) {
            res = "KO";
            // Only the exception message is logged, and the caller receives KO.
            log.error(" *** " + e.getMessage());
        }

        JSONObject jso = new JSONObject();
        if (StringUtils.isNotBlank(res)) {
            jso.element("status", res);
        }

        // The status travels as a string blob, so automation clients get JSON text rather than a
        // document.
        return new StringBlob(jso.toString(), MIME_JSON);
    }

}
