package es.meldenix.java.simpletag.gui.configuration;

import es.meldenix.java.simpletag.core.exceptions.CoreException;

/**
 * Error al cargar o guardar el fichero de configuracion de la aplicacion.
 */
public class ApplicationConfigException extends CoreException {

	private static final long serialVersionUID = 4022815393536640126L;

	public ApplicationConfigException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
