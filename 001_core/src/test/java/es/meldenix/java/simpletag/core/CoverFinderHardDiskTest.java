/*
 * Checks that CoverFinderHardDisk walks the /covers test resource folder and reports its images
 * through the listener. It expects one overall start, one search start for a text built from the
 * folder, one found event per image carrying its MIME type, and one finish. It then checks that a
 * folder given by a relative path still yields URLs of existing files.
 */
package es.meldenix.java.simpletag.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.meldenix.java.simpletag.core.finders.covers.CoverFinderHardDisk;
import es.meldenix.java.simpletag.core.finders.covers.events.CoverFinderImagesEvent;
import es.meldenix.java.simpletag.core.finders.covers.listeners.CoverFinderHardDiskImagesListener;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class CoverFinderHardDiskTest {

	@Test
	void eachImageOfTheTreeIsReportedToTheListener() throws Exception {
		final List<String> calls = new ArrayList<String>();
		// A TreeSet, so the assertion below does not depend on the order in which the images are
		// listed.
		final Set<String> found = new TreeSet<String>();
		final List<URL> urls = new ArrayList<URL>();
		CoverFinderHardDisk finder = new CoverFinderHardDisk();
		finder.addEventListener(new CoverFinderHardDiskImagesListener() {
			public void onCoverStartSearch(String textToSearch) {
				calls.add("start " + textToSearch);
			}

			public void onCoverFound(CoverFinderImagesEvent event) {
				found.add(event.getTextToSearch() + " " + event.getCoverFinderData().getDataList().get(0).getMimeType());
				urls.add(event.getCoverFinderData().getDataList().get(0).getUrl());
			}

			public void onCoverFindAllStartSearch() {
				calls.add("all");
			}

			public void onCoverFindAllFinishSearch(int totalCoversFound) {
				calls.add("finish");
			}
		});

		finder.findAllAndUpdate(new File(getClass().getResource("/covers").toURI()));

		// Each found event's text is the start text with '+' and the image name appended, e.g.
		// ...+front.jpg paired here with image/jpeg and ...+back.png with image/png.
		assertEquals(Set.of("ArtistHardDiskCover+AlbumHardDiskCover+front.jpg image/jpeg",
				"ArtistHardDiskCover+AlbumHardDiskCover+back.png image/png"), found);
		// The overall start comes first and the finish last, with exactly one search start between
		// them.
		assertEquals(List.of("all", "start ArtistHardDiskCover+AlbumHardDiskCover", "finish"), calls);

		// A folder given by a relative path gives each image's own address.
		urls.clear();
		// Resolved against the working directory, so the test expects to run from the module
		// folder, where target/test-classes holds the copied resources.
		finder.findAllAndUpdate(new File("target/test-classes/covers"));
		assertEquals(2, urls.size());
		for (URL url : urls) {
			// new File(URI) only accepts absolute file URIs, so this fails for any URL that was
			// not built from an absolute path.
			assertTrue(new File(url.toURI()).isFile(), url.toString());
		}
	}
}
