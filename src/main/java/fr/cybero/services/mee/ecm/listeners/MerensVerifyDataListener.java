package fr.cybero.services.mee.ecm.listeners;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.event.Event;
import org.nuxeo.ecm.core.event.EventListener;
import org.nuxeo.ecm.core.event.impl.DocumentEventContext;

/**
 * "MerensVerifyDataListener" is used in order to verify some data of the
 * document. Note that if the data does not validate the checks, this
 * class is destined to adapt them with some default values.
 */
public class MerensVerifyDataListener implements EventListener {

	/** Logger. */
	private static final Log log = LogFactory.getLog(MerensVerifyDataListener.class);

	/** Default value for the gps longitude. **/
	private static final String DEFAULT_GPS_LONGITUDE = "";

	/** Default value for the gps latitude. **/
	private static final String DEFAULT_GPS_LATITUDE = "";

	/** Pattern in order to remove spaces. */
	public final static String TRIM_PATTERN = "\\s";

	/** Pattern in order to compare. */
	public final static String GPS_POSITION_PATTERN = "^[-\\+]?\\d+(\\.?\\d+)?$";

    /**
     * {@inheritDoc}
     */
    public void handleEvent(Event event) throws ClientException {

        // Only document events are handled; other event contexts are ignored.
        if(event.getContext() instanceof DocumentEventContext) {
            DocumentEventContext eventContext = (DocumentEventContext)event.getContext();
            DocumentModel document = eventContext.getSourceDocument();

            if(null != document) {

                // Immutable documents are skipped because their properties cannot be rewritten.
                if("MerEnsRessource".equals(document.getType()) && !document.isImmutable()) {
                    String latitude = (String) document.getPropertyValue("merensressource:latitude");
                    String longitude = (String) document.getPropertyValue("merensressource:longitude");

                    // Remove spaces
                    latitude = (null == latitude ? "" : latitude).replaceAll(TRIM_PATTERN, "");
                    // All whitespace is removed, not just the ends: " 48. 85 " becomes "48.85".
                    longitude = (null == longitude ? "" : longitude).replaceAll(TRIM_PATTERN, "");

                    // Make sure that the GPS position fits the GPS format
                    if(!latitude.matches(GPS_POSITION_PATTERN) || !longitude.matches(GPS_POSITION_PATTERN)) {

                        // Warning if the GPS position might be incorrect
                        log.warn("Either the latitude or the longitude coordinate might not fit the GPS format (latitude='" + latitude + "', longitude='" + longitude + "')");

                        // If the GPS position does not fit, apply default
                        // parameters.
                        latitude = MerensVerifyDataListener.DEFAULT_GPS_LATITUDE;
                        // Both coordinates are reset together so a half-valid pair is never kept.
                        longitude = MerensVerifyDataListener.DEFAULT_GPS_LONGITUDE;
                    }

                    // Set new properties
                    document.setPropertyValue("merensressource:latitude", latitude);
                    // Written back even when valid, so the stored values are the whitespace-free
                    // forms.
                    document.setPropertyValue("merensressource:longitude", longitude);
                }

            }

        }

    }

}
