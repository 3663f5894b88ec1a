/*
 * Singleton that runs an AcoustID fingerprint lookup on one PMMusicFile's underlying music file
 * and then calls setAllFirstAlternatives on the PMMusicFile. It registers itself with its finder,
 * but all four callbacks are empty, so it reacts to no progress events.
 */
package es.meldenix.java.simpletag.gui.jface.main.finders.listeners;

import es.meldenix.java.simpletag.core.finders.fingerprinting.FingerPrintingFinderAcoustId;
import es.meldenix.java.simpletag.core.finders.fingerprinting.events.FingerPrintingEvent;
import es.meldenix.java.simpletag.core.finders.fingerprinting.listeners.FingerPrintingAcoustIdListener;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;

import java.io.IOException;

import org.apache.log4j.Logger;

public enum FingerPrintingAcoustIdListenerImpl implements FingerPrintingAcoustIdListener {

	INSTANCE;

	protected static final Logger LOGGER = Logger.getLogger(FingerPrintingAcoustIdListenerImpl.class);

	private final FingerPrintingFinderAcoustId fingerPrintingFinderAcoustId;

	FingerPrintingAcoustIdListenerImpl() {
		fingerPrintingFinderAcoustId = new FingerPrintingFinderAcoustId();
		fingerPrintingFinderAcoustId.addEventListener(this);
	}

	public void findAndUpdate(PMMusicFile pmMusicFile) throws InterruptedException, IOException {
		LOGGER.debug("[FingerPrintingAcoustIdListenerImpl - findFingerPrinting ] - Buscando FP para el artista/album: "
				+ pmMusicFile.getArtist() + "/" + pmMusicFile.getAlbum());

		fingerPrintingFinderAcoustId.findAllAndUpdate(pmMusicFile.getMusicFile());

		// This runs only after findAllAndUpdate returns normally. If the lookup throws
		// InterruptedException or IOException, this step is skipped and the exception propagates
		// to the caller.
		pmMusicFile.setAllFirstAlternatives();
	}

	public void onFingerPrintingStartSearch() {
	}

	public void onFingerPrintingFound(FingerPrintingEvent fingerPrintingEvent) {
	}

	public void onFingerPrintingFindAllStartSearch() {
	}

	public void onFingerPrintingFindAllFinishSearch() {
	}
}
