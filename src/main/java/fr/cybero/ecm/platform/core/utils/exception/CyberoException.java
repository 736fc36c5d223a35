package fr.cybero.ecm.platform.core.utils.exception;

/**
 * Checked exception of the Cybero helpers.
 */
public class CyberoException extends Exception {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	public CyberoException(String message, Throwable cause) {
		super(message, cause);
	}

}
