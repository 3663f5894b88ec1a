package es.meldenix.java.simpletag.core.files.events;

import java.io.File;
import java.util.EventObject;

/**
 * MusicFileReader fires this after the listing returns. The directory is also the source, so a
 * null directory throws IllegalArgumentException here.
 */
public class ReadDirectoryEndsEvent extends EventObject {

	private static final long	serialVersionUID	= 2595518535468258350L;

	/**
	 * Directorio donde se ha terminado de leer archivos de audio.
	 */
	private File	directory	= null;

	/**
	 * Evento que avisa que se ha terminado de leer un directorio con archivos de audio.
	 * 
	 * @param directory
	 *            directorio que se ha terminado de leer
	 */
	public ReadDirectoryEndsEvent(final File directory) {
		super(directory);
		this.directory = directory;
	}

	/**
	 * Retorna directorio donde se ha terminado de leer archivos de audio.
	 * 
	 * @return directorio donde se ha terminado de leer archivos de audio.
	 */
	public File getDirectory() {
		return this.directory;
	}

}
