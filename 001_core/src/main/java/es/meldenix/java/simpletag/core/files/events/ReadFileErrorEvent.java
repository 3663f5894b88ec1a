package es.meldenix.java.simpletag.core.files.events;

import java.util.EventObject;

/**
 * Carries only the path of the failing file, not the exception. The path is also the source, so it
 * must not be null.
 */
public class ReadFileErrorEvent extends EventObject {

	private static final long	serialVersionUID	= 3771907225982029959L;

	/**
	 * Path del fichero que ha provocado el error
	 */
	private final String	path;

	/**
	 * Evento que avisa, cuando ha habido un error leyendo un archivo de audio.
	 * 
	 * @param path
	 *            path del fichero que ha provocado el error
	 */
	public ReadFileErrorEvent(final String path) {
		super(path);
		this.path = path;
	}

	/**
	 * Retorna el path del fichero que ha provocado el error.
	 * 
	 * @return el path del fichero que ha provocado el error.
	 */
	public String getPath() {
		return this.path;
	}

}
