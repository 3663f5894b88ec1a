package es.meldenix.java.simpletag.core.finders.covers;

import es.meldenix.java.simpletag.core.finders.covers.events.CoverFinderImagesEvent;
import es.meldenix.java.simpletag.core.finders.covers.listeners.CoverFinderImagesListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Clase abstracta de los buscadores de portadas. Guarda los oyentes y les avisa, en el orden en
 * que se dieron de alta, de cada paso de la busqueda.
 */
public abstract class CoverFinder {

	private final List<CoverFinderImagesListener> listeners = new LinkedList<CoverFinderImagesListener>();

	public void addEventListener(final CoverFinderImagesListener listener) {
		listeners.add(listener);
	}

	protected void notifyOnConverStartSearchListeners(final String textToSearch) {
		for (CoverFinderImagesListener listener : listeners) {
			listener.onCoverStartSearch(textToSearch);
		}
	}

	protected void notifyOnCoverFoundListeners(final CoverFinderImagesEvent coverFinderImagesEvent) {
		for (CoverFinderImagesListener listener : listeners) {
			listener.onCoverFound(coverFinderImagesEvent);
		}
	}

	protected void notifyOnCoverFindAllStartSearchListeners() {
		for (CoverFinderImagesListener listener : listeners) {
			listener.onCoverFindAllStartSearch();
		}
	}

	protected void notifyOnCoverFindAllFinishSearch(final int totalCoversFound) {
		for (CoverFinderImagesListener listener : listeners) {
			listener.onCoverFindAllFinishSearch(totalCoversFound);
		}
	}
}
