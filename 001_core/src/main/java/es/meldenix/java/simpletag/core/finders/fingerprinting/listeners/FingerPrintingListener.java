package es.meldenix.java.simpletag.core.finders.fingerprinting.listeners;

import es.meldenix.java.simpletag.core.finders.fingerprinting.events.FingerPrintingEvent;

import java.util.EventListener;

/**
 * Interface con los métodos que se invocan en los eventos de la clase
 * FingerPrintingFinder
 * 
 */
public interface FingerPrintingListener extends EventListener {
	/**
	 * Método que se invoca cuando se comienza a buscar una huella musical para
	 * un fichero
	 */
	void onFingerPrintingStartSearch();

	/**
	 * Método que se invoca cuando se encuentra una huella musical para un
	 * fichero
	 * 
	 * @param eventFingerPrinting
	 *            Evento con toda la información de la huella musical encontrada
	 */
	void onFingerPrintingFound(FingerPrintingEvent eventFingerPrinting);

	/**
	 * Método que se invoca cuando se ha comenzado a buscar todas las huellas
	 * musicales para todos los ficheros de audio cargados
	 */
	void onFingerPrintingFindAllStartSearch();

	/**
	 * Método que se invoca cuando se ha finalizado de buscar todas las huellas
	 * para todos los ficheros musicales cargados
	 */
	void onFingerPrintingFindAllFinishSearch();
}
