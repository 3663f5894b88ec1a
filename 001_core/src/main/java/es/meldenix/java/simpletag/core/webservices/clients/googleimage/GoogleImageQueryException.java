/*
 * Signals failures while mapping an image search response. GoogleImageQuery throws it from
 * responseMapper and catches it in makeQuery, so it does not reach makeQuery's callers.
 */
package es.meldenix.java.simpletag.core.webservices.clients.googleimage;

import es.meldenix.java.simpletag.core.exceptions.CoreException;

public class GoogleImageQueryException extends CoreException {

	private static final long serialVersionUID = 311853706131157941L;

	public GoogleImageQueryException() {
		super();
	}

	public GoogleImageQueryException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public GoogleImageQueryException(String message) {
		super(message);
	}
	
	public GoogleImageQueryException(Throwable cause) {
		super(cause);
	}

}
