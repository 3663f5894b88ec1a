/*
 * Runs the cover finder and the magic finder against a local HTTP server. The server is started
 * once for the class on port 80, answers from a classpath folder and is stopped after all tests.
 * Each test copies the untagged tone.mp3 into a temporary folder, reads it into a model and runs
 * one finder. The asserted tags, cover count and lyrics come from that folder's responses.
 */
package es.meldenix.java.simpletag.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.webservices.clients.acoustid.AcoustIDParametersRequest;
import es.meldenix.java.simpletag.gui.jface.component.cross.cache.CacheCoverData;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.main.finders.listeners.CoverFinderGoogleImagesListenerImpl;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.MagicFinderRunnableWithProgress;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.webservices.WebServicesStandIn;

/** The program's finders against the web services stand-in, on port 80 with this module's fixtures. */
@ExtendWith(Gui.class)
class WebServicesTest {

	private static WebServicesStandIn standIn;

	@TempDir
	Path dir;

	private final EventBus eventBus = new EventBus();

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new WebServicesStandIn(Paths.get(WebServicesTest.class.getResource("/standin").toURI()));
		standIn.start(80);
		// The fpcalc path is a static field shared by the whole JVM; it is set before
		// configureExecutableResources is called.
		AcoustIDParametersRequest.FPCAL_TOOL_PATH = "/usr/bin/fpcalc";
		AcoustIDParametersRequest.configureExecutableResources();
	}

	@AfterAll
	static void stopStandIn() {
		standIn.stop();
	}

	@Test
	void coversFoundForASongLandInTheCache() throws Exception {
		Gui.copy("tone.mp3", dir, "live.mp3");
		PMMusicFile pmMusicFile = Gui.file(Gui.readFolder(dir, eventBus), "live.mp3");
		pmMusicFile.setArtist("Gui Artist");
		pmMusicFile.setAlbum("Live");

		// The artist and album set above form the cache key "Gui Artist+Live" checked below.
		CoverFinderGoogleImagesListenerImpl.INSTANCE.findAndUpdate(pmMusicFile);

		assertEquals(1, CoverFinderGoogleImagesListenerImpl.INSTANCE.getTotalCoversFound());
		assertEquals(1, CacheCoverData.INSTANCE.getListImagesByKey("Gui Artist+Live").size());
	}

	@Test
	void magicFinderFillsTagsCoversAndLyricOfAnUntaggedCopy() throws Exception {
		Gui.copy("tone.mp3", dir, "untagged.mp3");
		PresentationModel presentationModel = Gui.readFolder(dir, eventBus);

		new MagicFinderRunnableWithProgress(presentationModel, eventBus, false).run(new NullProgressMonitor());

		PMMusicFile pmMusicFile = Gui.file(presentationModel, "untagged.mp3");
		// The magic finder is expected to fill title, artist, album and year and add one cover. It
		// also adds lyrics that end with the address of their source page, built from the artist
		// and title with underscores. The model is then marked as changed.
		assertEquals("Gui Song", pmMusicFile.getTitle());
		assertEquals("Gui Artist", pmMusicFile.getArtist());
		assertEquals("Gui Album", pmMusicFile.getAlbum());
		assertEquals("2010", pmMusicFile.getYear());
		assertEquals(1, pmMusicFile.getCoverList().size());
		assertTrue(pmMusicFile.getLyrics().contains("Humming along."), pmMusicFile.getLyrics());
		assertTrue(pmMusicFile.getLyrics().endsWith("http://lyrics.wikia.com/Gui_Artist:Gui_Song"));
		assertTrue(presentationModel.isDataChanged());
	}
}
