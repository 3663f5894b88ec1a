package es.meldenix.java.simpletag.core.finders.covers.listeners;

import es.meldenix.java.simpletag.core.finders.covers.events.CoverFinderImagesEvent;

import java.util.EventListener;

/**
 * Callbacks for image searches. The Google and hard-disk listener interfaces add nothing to this
 * one, so a single implementation can serve either source.
 */
public interface CoverFinderImagesListener extends EventListener {
	/**
	 * Método que se invoca cuando se comienza a realizar una búsqueda
	 * siguiendo la cadena de texto indicada
	 * 
	 * @param textToSearch
	 *            Texto a buscar
	 */
	void onCoverStartSearch(String textToSearch);

	/**
	 * Método que se invoca cuando se encuentra una imagen después de una
	 * búsqueda
	 * 
	 * @param coverFinderImagesEvent
	 *            Evento con la información de la imagen encontrada
	 */
	void onCoverFound(CoverFinderImagesEvent coverFinderImagesEvent);

	/**
	 * Método que se invoca cuando se comienza la búsqueda de imagenes para
	 * todos los audios cargados
	 */
	void onCoverFindAllStartSearch();

	/**
	 * Método que se invoca cuando se finaliza la búsqueda de imagenes para
	 * todos los audios cargados
	 * 
	 * @param totalCoversFound
	 *            Número de imagenes encontradas
	 */
	void onCoverFindAllFinishSearch(int totalCoversFound);
}
