package es.meldenix.java.simpletag.core.files.listeners;

import es.meldenix.java.simpletag.core.files.events.ReadDirectoryBeginsEvent;
import es.meldenix.java.simpletag.core.files.events.ReadDirectoryEndsEvent;

import java.util.EventListener;

/**
 * MusicFileReader calls onBeginReadDirectory before and onEndReadDirectory after each read or
 * readRecursive, with the same directory in both events.
 */
public interface ReadDirectoryListener extends EventListener {

	/**
	 * Notifica cuando se ha empezado a leer un directorio con archivos de audio.
	 * 
	 * @param readDirectoryBeginsEvent
	 *            información del evento ocurrido
	 */
	void onBeginReadDirectory(ReadDirectoryBeginsEvent readDirectoryBeginsEvent);

	/**
	 * Notifica cuando se ha terminado de leer un directorio con archivos de audio.
	 * 
	 * @param readDirectoryEndsEvent
	 *            información del evento ocurrido
	 */
	void onEndReadDirectory(ReadDirectoryEndsEvent readDirectoryEndsEvent);

}
