/*
 * Seam conversation bean registered as relationActions. It extends the standard relation actions
 * so that every statement added from the UI is a document relation with a fixed predicate and
 * comment. It also adds a finder for suggested documents. The UI sets the theme, source and title
 * criteria through the setters, searchSuggestionsDocuments uses them to fill suggestionsDocuments,
 * and toggling the create form clears both. getLstThemePiste caches a map from localized theme
 * label paths to theme ids and rebuilds it only when the current document changes, tracked through
 * idDocumentPrec.
 */
package fr.cybero.services.mee.ecm.web.merens;

import fr.cybero.ecm.platform.core.helper.CyberoDirectoryMngtHelper;
import fr.cybero.ecm.platform.core.helper.CyberoDocumentHelper;
import fr.cybero.ecm.platform.core.utils.exception.CyberoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.apache.commons.lang.StringUtils;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.annotations.web.RequestParameter;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.platform.query.api.PageProvider;
import org.nuxeo.ecm.platform.query.api.PageProviderService;
import org.nuxeo.ecm.platform.relations.api.DocumentRelationManager;
import org.nuxeo.ecm.platform.relations.api.RelationManager;
import org.nuxeo.ecm.platform.relations.web.listener.ejb.RelationActionsBean;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.ecm.platform.ui.web.invalidations.AutomaticDocumentBasedInvalidation;
import org.nuxeo.runtime.api.Framework;

/**
 * Mee relation actions.
 * 
 */
@Name("relationActions")
@Scope(ScopeType.CONVERSATION)
@Install(precedence = Install.MOCK)
@AutomaticDocumentBasedInvalidation
public class MeeRelationActionsBean extends RelationActionsBean implements Serializable {

	/** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /** The theme identifier. */
    private String themeid = "";  // (ex: 7.3)
    /** The source identifier. */
    private String sourceid = "";
    /** The title. */
    private String title = "";


	 /** Previous document identifier. */
    private String idDocumentPrec = "";
    /** Suggestion documents. */
    private List<DocumentModel> suggestionsDocuments;
    /** Show other finder form. */
    private boolean showOtherFinderForm = false;
    /** Theme resources map. */
    private Map<String, String> lstThemePiste;

    /** Page provider name. */
    @RequestParameter
    protected String pageProviderName;

    /** Cached page provider name. */
    protected String cachedPageProviderName;


    /** Document manager. */
    @In(create = true, required = false)
    protected transient CoreSession documentManager;

    /** Relation Manager */
    @In(create = true)
    protected RelationManager relationManager;

    /** Document relation manager. */
    @In(create = true)
    protected DocumentRelationManager documentRelationManager;

    /** Navigation context. */
    @In(create = true)
    protected NavigationContext navigationContext;

    /**
     * {@inheritDoc}.
     */
    @Override
    public void toggleCreateForm(ActionEvent event) {
   	 // The parent toggles the form first; the criteria reset then makes a reopened form start with
   	 // empty fields and no suggestions.
   	 super.toggleCreateForm(event);
   	 this.mazCritereNRes();
    }


    /**
     * Add statement.
     * {@inheritDoc}.
     */
    @Override
    public String addStatement() throws ClientException {
   	 // With a blank object uid nothing is added. The method returns null in both cases, which
   	 // keeps the user on the current view.
   	 if(StringUtils.isNotBlank(super.objectDocumentUid)) {
   		 // These assignments override whatever the form set, so the relation always targets a
   		 // document with this predicate and comment.
   		 super.objectType = "document";
   		 super.predicateUri = "http://purl.org/dc/terms/References";
   		 super.comment = "relation mee";
   		 super.addStatement();
   	 }
    return null;
	}

	/**
	 * Lets a page pass the target uid directly. It sets the inherited field and then goes through
	 * the same checks as the no-argument version.
	 */
	public String addStatement(String objectUid) throws ClientException {
		super.objectDocumentUid = objectUid;
		return addStatement();
	}




    /**
     * Search page provider.
     * 
     * @throws ClientException
     */
    public void searchSuggestionsDocuments() throws ClientException {

        // The query is fixed; only its positional parameters vary with the criteria.
        String ppName = "GET_MEE_RESSOURCES_FCT_THEME_SOURCE";
        PageProviderService ppService = Framework.getService(PageProviderService.class);
        if(ppService == null) {
            throw new RuntimeException("Missing PageProvider service");
        }

        Map<String, Serializable> props = new HashMap<String, Serializable>();
        // The session is cast to Serializable to fit the properties map, and the search runs
        // unrestricted.
        props.put("coreSession", (Serializable) this.documentManager);
        props.put("useUnrestrictedSession", Boolean.TRUE);

        DocumentModel currentDoc = getCurrentDocument();
        // The search is tied to the current document's proxy. When no proxy is found the search is
        // skipped and the previous suggestions stay in place.
        DocumentModel currentDocproxy = CyberoDocumentHelper.getProxy(this.documentManager, currentDoc, null, true);

        if(currentDocproxy != null) {
	        // The parameter order is theme prefix, source prefix, title substring twice, then the
	        // proxy id. For example, themeid "7.3", empty sourceid and title "mer" give "7.3%",
	        // "%", "%mer%", "%mer%", so an empty criterion matches anything.
	        Object[] resolvedParams = { (this.themeid + '%'), (this.sourceid + '%'), ('%' + this.title + '%'), ('%' + this.title + '%'), currentDocproxy.getId() };
	        PageProvider<DocumentModel> pp = ppService.getPageProvider(ppName, null, null, null, props, resolvedParams);
	        // Only the provider's current page is kept as the suggestion list.
	        this.suggestionsDocuments = pp.getCurrentPage();
        }
    }


    /**
     * Get "theme" values.
     * 
     * @return values
     * @throws CyberoException
     */
    public Map<String, String> getLstThemePiste() throws CyberoException {
        DocumentModel currentDoc = getCurrentDocument();

        // Switching documents drops the cache. idDocumentPrec is updated only for
        // MerEnsPisteExploit documents, so for other types the method returns null.
        if(!this.idDocumentPrec.equals(currentDoc.getId())) {
            this.lstThemePiste = null;
        }

        if("MerEnsPisteExploit".equals(currentDoc.getType()) && this.lstThemePiste == null) {
            this.idDocumentPrec = currentDoc.getId();
            this.lstThemePiste = new HashMap<String, String>();

            // Each theme id is a slash-separated path, with one segment per level of the theme
            // vocabulary.
            String[] lstIdThemePiste = (String[]) currentDoc.getPropertyValue("merensressource:themes");

            CyberoDirectoryMngtHelper ttcDirHelper = CyberoDirectoryMngtHelper.instance();
            String idxVoc = "";
            StringBuffer value = new StringBuffer();

            for (String themeId : lstIdThemePiste) {
                String[] sousThemesId = themeId.split("/");
                // First level of each theme uses the base vocabulary
                idxVoc = "";

                // Level i is looked up in "mer_theme" for the first segment and in "mer_theme" +
                // (i+1) after that. For example, "a/b" gives label(a, mer_theme) + "/" + label(b,
                // mer_theme2), using French labels.
                for (int i = 0; i < sousThemesId.length; i++) {
                    if (i > 0) {
                        idxVoc = String.valueOf(i + 1);
                        value.append('/');
                    }
                    value.append(ttcDirHelper.getDirectoryEntryLocalizedLabel("mer_theme" + idxVoc, sousThemesId[i], Locale.FRENCH));
                }

                // The key is the label path and the value is the raw id, so two ids with identical
                // label paths keep only the last one.
                this.lstThemePiste.put(value.toString(), themeId);
                // The shared buffer is emptied so the next theme does not append to this label.
                value.delete(0, value.length());
            }
        }

       return this.lstThemePiste;
    }


    /**
     * Get filter "theme", parsed in UI.
     * 
     * @return filter
     */
    public String getFilterTheme() {
        // Builds a quoted, comma-separated list for the UI filter; for example, themes ["x","y"]
        // give "'x','y'".
        StringBuilder sb = new StringBuilder();
        DocumentModel currentDoc = getCurrentDocument();

        String[] lstIdThemePiste = (String[]) currentDoc.getPropertyValue("merensressource:themes");
        for (int i = 0; i < lstIdThemePiste.length; i++) {
            sb.append("'");
            sb.append(lstIdThemePiste[i]);
            sb.append("',");
        }

        // Drops the trailing comma. Math.max keeps an empty theme array from giving a negative
        // index, so it returns "".
        return sb.substring(0, Math.max(sb.length() - 1, 0));
    }


    /**
     * Reset criterion.
     */
    private void mazCritereNRes() {
   	 // Clears the finder state without replacing the list object, which stays null if no search
   	 // has run.
   	 this.title = "";
   	 this.themeid = "";
   	 this.sourceid = "";
   	 if(this.suggestionsDocuments!=null){
   		 this.suggestionsDocuments.clear();
   	 }
    }


    public String getThemeid() {
        return this.themeid;
    }

    public void setThemeid(String themeid) {

        // A blank value or the literal text "null" in any case becomes "", so the search parameter
        // reduces to "%".
        if (StringUtils.isBlank(themeid) || "null".equalsIgnoreCase(themeid))
            this.themeid = "";
        else
            this.themeid = themeid;
    }

    public String getSourceid() {
        return this.sourceid;
    }

    public void setSourceid(String sourceid) {

        // Same normalisation as the theme id, for the source prefix.
        if (StringUtils.isBlank(sourceid) || "null".equalsIgnoreCase(sourceid))
            this.sourceid = "";
        else
            this.sourceid = sourceid;
    }

    /**
     * Null until a search has found a proxy for the current document.
     */
    public List<DocumentModel> getSuggestionsDocuments() {
        return this.suggestionsDocuments;
    }


    public String getTitle() {
        return this.title;
    }

    /**
     * The title is stored as given, with no normalisation, and is wrapped in % on both sides by
     * the search.
     */
    public void setTitle(String title) {
        this.title = title;
    }


	/**
	 * The flag is only stored and returned here; the page reads it to decide whether to show the
	 * other finder form.
	 */
	public boolean isShowOtherFinderForm() {
		return showOtherFinderForm;
	}


	public void setShowOtherFinderForm(boolean showOtherFinderForm) {
		this.showOtherFinderForm = showOtherFinderForm;
	}

}
