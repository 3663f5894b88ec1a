/*
 * CoreException subtype with no added state; each constructor forwards its arguments to the
 * matching CoreException constructor.
 */
package es.meldenix.java.simpletag.core.exceptions;

public class UpdatingFileException extends CoreException {

	/**
	 * Changing this id stops instances serialized with the current value from deserializing.
	 */
	private static final long serialVersionUID = 6273779217022278298L;

	public UpdatingFileException() {
	}

	public UpdatingFileException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public UpdatingFileException(final String message) {
		super(message);
	}

	public UpdatingFileException(final Throwable cause) {
		super(cause);
	}

}
