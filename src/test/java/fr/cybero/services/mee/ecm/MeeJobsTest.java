/*
 * Checks each job against a fresh MeeExample fixture. JUnit makes a new instance for every test
 * method, so each test has its own host, repository and relation graph, and relations or saves
 * made in one test never reach another.
 */
package fr.cybero.services.mee.ecm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.cybero.services.mee.ecm.web.merens.MeeRelationActionsBean;

import java.util.TreeMap;

import org.junit.Test;
import org.nuxeo.ecm.core.api.DocumentModel;

/**
 * One test a job, through the stand-in host as it deploys the bundle.
 */
public class MeeJobsTest {

	private final MeeExample ex;

	public MeeJobsTest() throws Exception {
		ex = new MeeExample();
	}

	@Test
	public void addMeeRelationAnswersOkThenExistAndKoWithoutObject() throws Exception {
		// The spaced uid is trimmed, so the second call names the same relation and gets EXIST; a
		// null uid gets KO.
		assertEquals("{\"status\":\"OK\"}", ex.addMeeRelation(ex.buoy, " " + ex.wreck.getId() + " "));
		assertEquals("{\"status\":\"EXIST\"}", ex.addMeeRelation(ex.buoy, ex.wreck.getId()));
		assertEquals("{\"status\":\"KO\"}", ex.addMeeRelation(ex.buoy, null));
	}

	@Test
	public void getOutgoingRelationsFromProxyListsLiveDocumentsOnly() throws Exception {
		ex.addMeeRelation(ex.buoy, ex.wreck.getId());
		ex.addMeeRelation(ex.buoy, "no-such-document");
		// The proxy is the input, yet the live document's relations are expected, leaving out the
		// uid that names no document.
		DocumentModel proxy = ex.host.session.getProxies(ex.buoy.getRef(), null).get(0);
		assertEquals("[Épave du port]", MeeExample.titles(ex.outgoing(proxy)));
	}

	@Test
	public void listenerStripsSpacesAndResetsInvalidPairsOfRessourcesOnly() throws Exception {
		// Create-time listener results: inner and outer spaces are removed (" 48. 85 " gives
		// 48.85), a non-numeric longitude empties both values, and piste, which is not a
		// MerEnsRessource, keeps what was given.
		assertEquals("'48.85' '-4.5'", ex.coordinates(ex.buoy));
		assertEquals("'' ''", ex.coordinates(ex.wreck));
		assertEquals("'x' 'y'", ex.coordinates(ex.piste));
		ex.seagrass.setPropertyValue("merensressource:latitude", "47.5.1");
		// saveDocument runs the beforeDocumentModification listeners, which check the pair again,
		// so a second decimal point empties both values.
		ex.host.session.saveDocument(ex.seagrass);
		assertEquals("'' ''", ex.coordinates(ex.seagrass));
		ex.seagrass.setPropertyValue("merensressource:latitude", null);
		ex.host.session.saveDocument(ex.seagrass);
		assertEquals("'' ''", ex.coordinates(ex.seagrass));
	}

	@Test
	public void addStatementRelatesCurrentDocumentOnlyToAGivenUid() throws Exception {
		MeeRelationActionsBean actions = ex.relationActions(ex.buoy);
		// A blank uid adds no relation.
		actions.addStatement(" ");
		assertEquals("", MeeExample.titles(ex.outgoing(ex.buoy)));
		actions.addStatement(ex.seagrass.getId());
		assertEquals("[Herbier]", MeeExample.titles(ex.outgoing(ex.buoy)));
	}

	@Test
	public void searchSuggestionsByThemeSourceAndTitleSkipsOwnProxyAndToggleResets() throws Exception {
		MeeRelationActionsBean actions = ex.relationActions(ex.piste);
		actions.setThemeid("1");
		// The string "null" is expected to mean no source filter.
		actions.setSourceid("null");
		actions.searchSuggestionsDocuments();
		assertEquals("[Bouée côtière][Herbier]", MeeExample.titles(actions.getSuggestionsDocuments()));
		actions.setThemeid(null);
		actions.setSourceid("SHOM");
		actions.setTitle("port");
		actions.searchSuggestionsDocuments();
		assertEquals("[Épave du port]", MeeExample.titles(actions.getSuggestionsDocuments()));
		actions.toggleCreateForm(null);
		// Concatenating a null would give "null", so this checks that the toggle sets each field
		// to an empty string and empties the suggestions.
		assertEquals("", actions.getThemeid() + actions.getSourceid() + actions.getTitle() + MeeExample.titles(actions.getSuggestionsDocuments()));
	}

	@Test
	public void themeChoicesAndFilterOfPiste() throws Exception {
		MeeRelationActionsBean actions = ex.relationActions(ex.piste);
		// Copied into a TreeMap so the string has a fixed, sorted key order.
		assertEquals("{Activités humaines/Pêche=2/2.1, Milieu marin/Qualité des eaux/Pollutions=1/1.2/1.2.1}", new TreeMap<String, String>(actions.getLstThemePiste()).toString());
		assertEquals("'1/1.2/1.2.1','2/2.1'", actions.getFilterTheme());
		// Set on the same object that the navigation context holds, so the bean sees it without a
		// save.
		ex.piste.setPropertyValue("merensressource:themes", new String[0]);
		assertEquals("", actions.getFilterTheme());
		// The shared context now holds a MerEnsRessource, and the bean, reading it again, gives
		// null.
		ex.host.navigationContext.setCurrentDocument(ex.buoy);
		assertNull(actions.getLstThemePiste());
	}

}
