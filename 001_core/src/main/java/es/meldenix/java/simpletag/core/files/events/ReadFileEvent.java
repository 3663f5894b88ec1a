package es.meldenix.java.simpletag.core.files.events;

import es.meldenix.java.simpletag.core.files.types.MusicFile;

import java.util.EventObject;

/**
 * Wraps the file that was read. The file is also the event source, so EventObject rejects a null
 * file.
 */
public class ReadFileEvent extends EventObject {

	private static final long serialVersionUID = 3771907225982029959L;

	/**
	 * Fichero que se ha leído
	 */
	private MusicFile musicFile = null;

	/**
	 * Evento que avisa, cuando se ha leído un archivo de audio.
	 * 
	 * @param file
	 *            archivo de audio leído
	 */
	public ReadFileEvent(final MusicFile file) {
		super(file);
		this.musicFile = file;
	}

	/**
	 * Retorna el archivo de audio que se ha leído.
	 * 
	 * @return el archivo de audio que se ha leído.
	 */
	public MusicFile getMusicFile() {
		return this.musicFile;
	}

}
