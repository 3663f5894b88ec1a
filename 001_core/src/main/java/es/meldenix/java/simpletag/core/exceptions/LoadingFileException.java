/*
 * CoreException subtype that adds no state or behaviour; each constructor hands its message and
 * cause unchanged to the matching CoreException constructor.
 */
package es.meldenix.java.simpletag.core.exceptions;

public class LoadingFileException extends CoreException {

	private static final long serialVersionUID = 311853706131157941L;

	public LoadingFileException() {
	}

	public LoadingFileException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public LoadingFileException(final String message) {
		super(message);
	}

	public LoadingFileException(final Throwable cause) {
		super(cause);
	}
}
