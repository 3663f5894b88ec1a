/*
 * CoreException subtype with no fields of its own; its constructors only forward message and cause
 * to CoreException.
 */
package es.meldenix.java.simpletag.core.exceptions;

public class UnknownExtensionException extends CoreException {

	private static final long serialVersionUID = -8110347482045722682L;

	/**
	 * Implicitly calls CoreException's no-argument constructor and passes no message or cause.
	 */
	public UnknownExtensionException() {
	}

	public UnknownExtensionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public UnknownExtensionException(final String message) {
		super(message);
	}

	public UnknownExtensionException(final Throwable cause) {
		super(cause);
	}

}
