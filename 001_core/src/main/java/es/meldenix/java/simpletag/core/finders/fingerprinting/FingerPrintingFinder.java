package es.meldenix.java.simpletag.core.finders.fingerprinting;

import es.meldenix.java.simpletag.core.finders.fingerprinting.events.FingerPrintingEvent;
import es.meldenix.java.simpletag.core.finders.fingerprinting.listeners.FingerPrintingListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Clase abstracta de los buscadores de huellas musicales. Guarda los oyentes y les avisa, en el
 * orden en que se dieron de alta, de cada paso de la busqueda.
 */
public abstract class FingerPrintingFinder {

	private final List<FingerPrintingListener> listeners = new LinkedList<FingerPrintingListener>();

	public void addEventListener(final FingerPrintingListener listener) {
		listeners.add(listener);
	}

	protected void notifyOnFingerPrintingStartSearchListeners() {
		for (FingerPrintingListener listener : listeners) {
			listener.onFingerPrintingStartSearch();
		}
	}

	protected void notifyOnFingerPrintingFoundListeners(final FingerPrintingEvent fingerPrintingEvent) {
		for (FingerPrintingListener listener : listeners) {
			listener.onFingerPrintingFound(fingerPrintingEvent);
		}
	}

	protected void notifyOnFingerPrintingFindAllStartSearchListeners() {
		for (FingerPrintingListener listener : listeners) {
			listener.onFingerPrintingFindAllStartSearch();
		}
	}

	protected void notifyOnFingerPrintingFindAllFinishSearch() {
		for (FingerPrintingListener listener : listeners) {
			listener.onFingerPrintingFindAllFinishSearch();
		}
	}
}
