package es.meldenix.java.simpletag.core.files.listeners;

import es.meldenix.java.simpletag.core.files.events.ReadFileEvent;

import java.util.EventListener;

/**
 * MusicFileReader attaches this to each loaded file, not to the reader itself.
 */
public interface ReadFileListener extends EventListener {

	/**
	 * Notifica cuando se ha cargado un archivo.
	 * 
	 * @param readFileEvent
	 *            información del evento ocurrido
	 */
	void onReadFile(ReadFileEvent readFileEvent);

}
