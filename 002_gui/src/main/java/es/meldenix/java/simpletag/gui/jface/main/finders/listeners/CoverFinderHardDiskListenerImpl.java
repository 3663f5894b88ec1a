/*
 * Singleton that scans a directory for cover images and collects them in the cover cache's hard
 * disk list. findAndUpdate resets the counter and starts the scan. onCoverStartSearch empties the
 * list, and each onCoverFound adds its insert result to the running total that getTotalCoversFound
 * returns.
 */
package es.meldenix.java.simpletag.gui.jface.main.finders.listeners;

import es.meldenix.java.simpletag.core.finders.covers.CoverFinderHardDisk;
import es.meldenix.java.simpletag.core.finders.covers.events.CoverFinderImagesEvent;
import es.meldenix.java.simpletag.core.finders.covers.listeners.CoverFinderImagesListener;
import es.meldenix.java.simpletag.gui.jface.component.cross.cache.CacheCoverData;

import java.io.File;

import org.apache.log4j.Logger;

public enum CoverFinderHardDiskListenerImpl implements CoverFinderImagesListener {

	INSTANCE;

	protected static final Logger LOGGER = Logger.getLogger(CoverFinderHardDiskListenerImpl.class);

	private final CoverFinderHardDisk coverFinderHardDisk;

	private int totalCoversFound = 0;

	CoverFinderHardDiskListenerImpl() {
		coverFinderHardDisk = new CoverFinderHardDisk();
		coverFinderHardDisk.addEventListener(this);
	}

	public void findAndUpdate(File directory) throws InterruptedException {

		totalCoversFound = 0;
		coverFinderHardDisk.findAllAndUpdate(directory);
	}

	public void onCoverStartSearch(String textToSearch) {
		// Clearing the list when the finder reports a search start drops covers from any earlier
		// directory before new results arrive.
		CacheCoverData.INSTANCE.getListImageHardDisk().clear();
	}

	public void onCoverFound(CoverFinderImagesEvent coverFinderImagesEvent) {

		// Results are summed, not replaced: for example, inserts returning 2 and then 1 leave a
		// total of 3.
		totalCoversFound += CacheCoverData.INSTANCE.insertHardDisk(coverFinderImagesEvent.getCoverFinderData());
	}

	public void onCoverFindAllStartSearch() {
	}

	public void onCoverFindAllFinishSearch(int totalCoversFound) {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[onCoverFindAllFinishSearch] - totalCoversFound '" + totalCoversFound
					+ "' y totalCoversInCache: '" + this.totalCoversFound + "'");
		}
	}

	public int getTotalCoversFound() {
		return totalCoversFound;
	}
}
