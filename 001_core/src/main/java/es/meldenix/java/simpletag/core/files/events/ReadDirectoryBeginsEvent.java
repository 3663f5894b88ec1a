package es.meldenix.java.simpletag.core.files.events;

import java.io.File;
import java.util.EventObject;

/**
 * MusicFileReader fires this before any file is loaded. The directory is also the event source, so
 * EventObject rejects a null directory.
 */
public class ReadDirectoryBeginsEvent extends EventObject {

	private static final long	serialVersionUID	= 2595518535468258350L;

	/**
	 * Directorio donde se ha empezado a leer archivos de audio.
	 */
	private File	directory	= null;

	/**
	 * Evento que avisa que se ha empezado a leer un directorio con archivos de audio.
	 * 
	 * @param directory
	 *            directorio que se empieza a leer
	 */
	public ReadDirectoryBeginsEvent(final File directory) {
		super(directory);
		this.directory = directory;
	}

	/**
	 * Retorna directorio donde se ha empezado a leer archivos de audio.
	 * 
	 * @return directorio donde se ha empezado a leer archivos de audio.
	 */
	public File getDirectory() {
		return this.directory;
	}

}
