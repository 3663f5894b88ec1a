package es.meldenix.java.simpletag.core.files.listeners;

import es.meldenix.java.simpletag.core.files.events.ReadFileErrorEvent;

import java.util.EventListener;

/**
 * Called once for each file that failed to load. Only its path is given.
 */
public interface ReadFileErrorListener extends EventListener {

	/**
	 * Notifica cuando hay un error al leer un archivo de audio.
	 * 
	 * @param readFileErrorEvent
	 *            información del evento ocurrido
	 */
	void onReadFileError(ReadFileErrorEvent readFileErrorEvent);

}
