/*
 * Singleton that fetches cover images from the web for one PMMusicFile at a time. findAndUpdate
 * runs the finder with the file's search key only when the shared cover cache does not yet hold
 * that key. The finder then calls onCoverFound for each result, which inserts it into the cache.
 * totalCoversFound is reset on each call and ends as either the last insert's return value or, on
 * a cache hit, the file's stored cover count. Because this is an enum constant, that state is
 * shared by every caller.
 */
package es.meldenix.java.simpletag.gui.jface.main.finders.listeners;

import es.meldenix.java.simpletag.core.finders.covers.CoverFinderGoogleImages;
import es.meldenix.java.simpletag.core.finders.covers.events.CoverFinderImagesEvent;
import es.meldenix.java.simpletag.core.finders.covers.listeners.CoverFinderImagesListener;
import es.meldenix.java.simpletag.gui.jface.component.cross.cache.CacheCoverData;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;

import org.apache.log4j.Logger;

public enum CoverFinderGoogleImagesListenerImpl implements CoverFinderImagesListener {

	INSTANCE;

	protected static final Logger LOGGER = Logger.getLogger(CoverFinderGoogleImagesListenerImpl.class);

	private final CoverFinderGoogleImages coverFinderGoogleImages;

	private int totalCoversFound = 0;

	CoverFinderGoogleImagesListenerImpl() {
		coverFinderGoogleImages = new CoverFinderGoogleImages();
		coverFinderGoogleImages.addEventListener(this);
	}

	public void findAndUpdate(PMMusicFile pmMusicFile) throws InterruptedException {
		totalCoversFound = 0;
		String searchKey = pmMusicFile.getGoogleStringSearchKey();

		if (!CacheCoverData.INSTANCE.existKey(searchKey)) {
			coverFinderGoogleImages.findAllAndUpdate(pmMusicFile.getMusicFile(), searchKey);
		} else {

			LOGGER.warn("[CoverFinderGoogleImagesListenerImpl] - findCovers . Ya hemos realizado la busqueda de la cadena '"
					+ searchKey + "'");

			// On a cache hit no search runs, and parseInt turns the stored total into the count;
			// it throws NumberFormatException if the total is not a decimal integer.
			totalCoversFound = Integer.parseInt(pmMusicFile.getTotalCovers());
		}
	}

	public void onCoverStartSearch(String textToSearch) {
	}

	public void onCoverFound(CoverFinderImagesEvent coverFinderImagesEvent) {
		LOGGER.debug("[CoverFinderGoogleImagesListenerImpl] - Se va a intentar actualizar la cache con : "
				+ coverFinderImagesEvent.getCoverFinderData().getKey());
		totalCoversFound = CacheCoverData.INSTANCE.insert(coverFinderImagesEvent.getCoverFinderData());
		LOGGER.debug("[CoverFinderGoogleImagesListenerImpl] - Hemos aniadido a la Cache " + totalCoversFound
				+ " portadas nuevas");
	}

	public void onCoverFindAllStartSearch() {
	}

	public void onCoverFindAllFinishSearch(int totalCoversFound) {
	}

	public int getTotalCoversFound() {
		return totalCoversFound;
	}
}
