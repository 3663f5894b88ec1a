package es.meldenix.java.simpletag.core.exceptions;

/**
 * Excepcion base (comprobada) de todas las excepciones del programa. Los constructores solo pasan
 * sus argumentos a Exception.
 */
public class CoreException extends Exception {

	private static final long serialVersionUID = -3587129765208127374L;

	public CoreException() {
	}

	public CoreException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CoreException(final String message) {
		super(message);
	}

	public CoreException(final Throwable cause) {
		super(cause);
	}
}
