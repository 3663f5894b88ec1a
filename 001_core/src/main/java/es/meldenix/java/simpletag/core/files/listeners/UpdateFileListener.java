package es.meldenix.java.simpletag.core.files.listeners;

import es.meldenix.java.simpletag.core.files.events.UpdateFileEvent;

import java.util.EventListener;

/**
 * MusicFileReader registers this on every loaded file before its metadata is read.
 */
public interface UpdateFileListener extends EventListener {

	/**
	 * Notifica cuando se ha actualizado un archivo.
	 * 
	 * @param updateFileEvent
	 *            información del evento ocurrido
	 */
	void onUpdateFile(UpdateFileEvent updateFileEvent);

}
