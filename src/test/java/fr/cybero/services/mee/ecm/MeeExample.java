/*
 * Builds a host from the bundles on the class path, creates a section and four documents published
 * into it, then runs each job once and prints what it gives. The field initializers rely on their
 * textual order: host must come first, because section and every create call use its session. Each
 * create stores the live document, which runs the host's aboutToCreate listeners on it, and only
 * then publishes a version and a proxy, so those copies carry the properties as the listeners left
 * them. MeeJobsTest uses these fields and helpers as its fixture.
 */
package fr.cybero.services.mee.ecm;

import fr.cybero.services.mee.ecm.automation.AddMeeRelation;
import fr.cybero.services.mee.ecm.automation.GetOutgoingRelations;
import fr.cybero.services.mee.ecm.web.merens.MeeRelationActionsBean;

import java.util.Collections;

import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.impl.blob.StringBlob;

import standin.NuxeoHost;

/**
 * Example: the stand-in host deploys the bundle, then each job runs once on a few published documents.
 */
public class MeeExample {

	final NuxeoHost host = new NuxeoHost();
	final DocumentModel section = host.session.createDocument(new DocumentModel("Section"));
	final DocumentModel piste = create("MerEnsPisteExploit", "Piste littorale", "IFREMER", "x", "y", "1/1.2/1.2.1", "2/2.1");
	final DocumentModel buoy = create("MerEnsRessource", "Bouée côtière", "IFREMER", " 48. 85 ", "-4.5 ", "1/1.2/1.2.1");
	final DocumentModel wreck = create("MerEnsRessource", "Épave du port", "SHOM", "48.3", "abc", "2/2.1/2.1.1");
	final DocumentModel seagrass = create("MerEnsRessource", "Herbier", "IFREMER", "47.5", "-3.2", "1/1.1");

	/**
	 * Declared so it can throw Exception, because the field initializers call the host constructor
	 * and create, which throw checked exceptions.
	 */
	public MeeExample() throws Exception {
	}

	private DocumentModel create(String type, String title, String source, String latitude, String longitude, String... themes) throws ClientException {
		DocumentModel doc = new DocumentModel(type);
		doc.setPropertyValue("dc:title", title);
		doc.setPropertyValue("merensressource:source", source);
		doc.setPropertyValue("merensressource:latitude", latitude);
		doc.setPropertyValue("merensressource:longitude", longitude);
		// The varargs array is stored as it is, so a theme query can match any one of its entries.
		doc.setPropertyValue("merensressource:themes", themes);
		host.session.createDocument(doc);
		host.session.publishDocument(doc, section);
		return doc;
	}

	String addMeeRelation(DocumentModel doc, String idObject) throws Exception {
		return ((StringBlob) host.runOperation(AddMeeRelation.ID, doc, Collections.<String, Object> singletonMap("idObject", idObject))).getString();
	}

	@SuppressWarnings("unchecked")
	Iterable<DocumentModel> outgoing(DocumentModel doc) throws Exception {
		// Passes null parameters, which works only for an operation without @Param fields, because
		// runOperation reads params for each such field.
		return (Iterable<DocumentModel>) host.runOperation(GetOutgoingRelations.ID, doc, null);
	}

	MeeRelationActionsBean relationActions(DocumentModel current) throws Exception {
		// The host has one navigation context, shared with every bean it builds, so a later
		// setCurrentDocument also changes what this bean sees.
		host.navigationContext.setCurrentDocument(current);
		return (MeeRelationActionsBean) host.component("relationActions");
	}

	String coordinates(DocumentModel doc) {
		// A null property would print as 'null', so the tests' '' values mean the listener stored
		// empty strings.
		return "'" + doc.getPropertyValue("merensressource:latitude") + "' '" + doc.getPropertyValue("merensressource:longitude") + "'";
	}

	static String titles(Iterable<DocumentModel> docs) {
		StringBuilder sb = new StringBuilder();
		for (DocumentModel doc : docs) {
			sb.append('[').append(doc.getTitle()).append(']');
		}
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		MeeExample ex = new MeeExample();
		String wreck = ex.wreck.getId();
		// Concatenation runs left to right, so the spaced id is added first and the plain id
		// second, which the tests expect to give OK and then EXIST.
		System.out.println("addMeeRelation Bouée -> Épave: " + ex.addMeeRelation(ex.buoy, " " + wreck + " ") + ", again: " + ex.addMeeRelation(ex.buoy, wreck));
		System.out.println("GetOutgoingRelations of Bouée's proxy: " + titles(ex.outgoing(ex.host.session.getProxies(ex.buoy.getRef(), null).get(0))));
		System.out.println("listener: Bouée at " + ex.coordinates(ex.buoy) + ", Épave at " + ex.coordinates(ex.wreck));
		MeeRelationActionsBean actions = ex.relationActions(ex.piste);
		System.out.println("getLstThemePiste: " + actions.getLstThemePiste() + ", getFilterTheme: " + actions.getFilterTheme());
		actions.setThemeid("1");
		actions.searchSuggestionsDocuments();
		System.out.println("searchSuggestionsDocuments theme 1: " + titles(actions.getSuggestionsDocuments()));
		// get(0) throws when the search found nothing.
		actions.addStatement(actions.getSuggestionsDocuments().get(0).getId());
		System.out.println("addStatement: Piste relates to " + titles(ex.outgoing(ex.piste)));
	}

}
