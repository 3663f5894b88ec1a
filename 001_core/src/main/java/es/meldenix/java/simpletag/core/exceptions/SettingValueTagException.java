/*
 * CoreException subtype with no added state, so it differs from its parent only by type; each
 * constructor forwards to the matching CoreException one.
 */
package es.meldenix.java.simpletag.core.exceptions;

public class SettingValueTagException extends CoreException {

	private static final long serialVersionUID = -1901799850075678099L;

	public SettingValueTagException() {
	}

	public SettingValueTagException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public SettingValueTagException(final String message) {
		super(message);
	}

	public SettingValueTagException(final Throwable cause) {
		super(cause);
	}

}
