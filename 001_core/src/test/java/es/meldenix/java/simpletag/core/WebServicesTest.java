/*
 * Runs the AcoustID fingerprint finder, the Google Images cover finder and the LyricWiki lyric
 * finder against WebServicesStandIn, a local server started once for the class and stopped after
 * all tests. Results reach the tests in two ways: through a Recorder registered as listener, and
 * through the alternative values, values and counts that the finders write into each MusicFile's
 * metadata.
 */
package es.meldenix.java.simpletag.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.finders.covers.CoverFinderData;
import es.meldenix.java.simpletag.core.finders.covers.CoverFinderGoogleImages;
import es.meldenix.java.simpletag.core.finders.covers.events.CoverFinderImagesEvent;
import es.meldenix.java.simpletag.core.finders.covers.listeners.CoverFinderGoogleImagesListener;
import es.meldenix.java.simpletag.core.finders.fingerprinting.FingerPrintingFinderAcoustId;
import es.meldenix.java.simpletag.core.finders.fingerprinting.events.FingerPrintingEvent;
import es.meldenix.java.simpletag.core.finders.fingerprinting.listeners.FingerPrintingAcoustIdListener;
import es.meldenix.java.simpletag.core.finders.lyrics.LyricFinderLyricWiki;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.core.webservices.clients.acoustid.AcoustIDFingerPrintingQuery;
import es.meldenix.java.simpletag.core.webservices.clients.acoustid.AcoustIDParametersRequest;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.webservices.WebServicesStandIn;

/** The finders against the web services stand-in, started on port 80 with this module's fixtures. */
class WebServicesTest {

	private static final UtilMetadata UTIL = UtilMetadata.INSTANCE;
	private static WebServicesStandIn standIn;

	@TempDir
	Path dir;

	@BeforeAll
	static void startStandIn() throws Exception {
		// The server reads its answers from the /standin folder on the test classpath.
		standIn = new WebServicesStandIn(Paths.get(WebServicesTest.class.getResource("/standin").toURI()));
		// Port 80 is the default for the plain http addresses that the tests expect.
		standIn.start(80);
		// The fingerprint executable path is assigned before configureExecutableResources is
		// called; both are static, so they hold for every test in the class.
		AcoustIDParametersRequest.FPCAL_TOOL_PATH = "/usr/bin/fpcalc";
		AcoustIDParametersRequest.configureExecutableResources();
	}

	@AfterAll
	static void stopStandIn() {
		standIn.stop();
	}

	/** Hears what a fingerprint or cover search reports. */
	static class Recorder implements FingerPrintingAcoustIdListener, CoverFinderGoogleImagesListener {
		final List<FingerPrintingEvent> fingerprints = new ArrayList<FingerPrintingEvent>();
		final List<CoverFinderData> covers = new ArrayList<CoverFinderData>();
		/**
		 * Starts at -1 so that a finish event reporting 0 can be told apart from no finish event
		 * at all.
		 */
		int totalCoversFound = -1;

		public void onFingerPrintingFound(FingerPrintingEvent event) {
			fingerprints.add(event);
		}

		public void onCoverFound(CoverFinderImagesEvent event) {
			covers.add(event.getCoverFinderData());
		}

		public void onCoverFindAllFinishSearch(int total) {
			totalCoversFound = total;
		}

		/**
		 * Empty handlers that the listener interfaces require; these tests only look at found
		 * events and the final count.
		 */
		public void onFingerPrintingStartSearch() {
		}

		public void onFingerPrintingFindAllStartSearch() {
		}

		public void onFingerPrintingFindAllFinishSearch() {
		}

		public void onCoverStartSearch(String textToSearch) {
		}

		public void onCoverFindAllStartSearch() {
		}
	}

	@Test
	void fingerprintOfACatalogueRecordingAddsItsTagsAsAlternatives() throws Exception {
		// untagged is copied from the server's own acoustid resources, unknown from the general
		// music resource.
		MusicFile untagged = Fixtures.read(Fixtures.copy("standin/acoustid/chirp.mp3", dir, "untagged.mp3"));
		MusicFile unknown = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "unknown.mp3"));
		FingerPrintingFinderAcoustId finder = new FingerPrintingFinderAcoustId();
		Recorder recorder = new Recorder();
		finder.addEventListener(recorder);

		// Both files go through one call, yet only one fingerprint event results, for untagged,
		// and unknown gets no alternatives.
		finder.findAllAndUpdate(List.of(untagged, unknown));

		// The returned tags are added as alternative values, one per field.
		assertEquals(Set.of("Some Song"), UTIL.getAlternativeValueList(untagged, IDMetadataTypes.Title));
		assertEquals(Set.of("Some Artist & Guest"), UTIL.getAlternativeValueList(untagged, IDMetadataTypes.Artist));
		assertEquals(Set.of("Some Album"), UTIL.getAlternativeValueList(untagged, IDMetadataTypes.Album));
		assertEquals(Set.of("1999"), UTIL.getAlternativeValueList(untagged, IDMetadataTypes.Year));
		assertEquals(1, recorder.fingerprints.size());
		assertEquals(untagged, recorder.fingerprints.get(0).getMusicFile());
		assertTrue(UTIL.getAlternativeValueList(unknown, IDMetadataTypes.Title).isEmpty());

		// The service refuses a lookup without a key: nothing is found.
		assertTrue(new AcoustIDFingerPrintingQuery()
				.makeQuery(AcoustIDParametersRequest.newInstance("", untagged.getPath())).isEmpty());
	}

	@Test
	void coverSearchReportsTheMatchingImages() throws Exception {
		MusicFile musicFile = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "song.mp3"));
		CoverFinderGoogleImages finder = new CoverFinderGoogleImages();
		Recorder recorder = new Recorder();
		finder.addEventListener(recorder);

		// The search text joins artist and album with '+'.
		finder.findAllAndUpdate(musicFile, "Some Artist+Some Album");

		List<String> urls = new ArrayList<String>();
		for (CoverFinderData.Data data : recorder.covers.get(0).getDataList()) {
			urls.add(data.getUrl().toString());
		}
		// Both images arrive in one found event, recorded in this order, with spaces encoded as
		// %20 in each URL.
		assertEquals(List.of("http://ajax.googleapis.com/images/Some%20Artist%20-%20Some%20Album%20(back).png",
				"http://ajax.googleapis.com/images/Some%20Artist%20-%20Some%20Album.jpg"), urls);
		// The image count is written into the file's TotalCovers metadata and is also reported by
		// the finish event.
		assertEquals(Integer.valueOf(2), UTIL.getValue(musicFile, IDMetadataTypes.TotalCovers));
		assertEquals(2, recorder.totalCoversFound);

		// A search with no images fires no found event, so covers keeps its single entry, yet
		// TotalCovers is reset to 0.
		finder.findAllAndUpdate(musicFile, "Nobody+Nothing");
		assertEquals(1, recorder.covers.size());
		assertEquals(Integer.valueOf(0), UTIL.getValue(musicFile, IDMetadataTypes.TotalCovers));
	}

	@Test
	void lyricAndItsPageAreWrittenIntoTheFile() throws Exception {
		MusicFile found = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "found.mp3"));
		UTIL.setValue(found, IDMetadataTypes.Artist, "Some Artist");
		UTIL.setValue(found, IDMetadataTypes.Title, "Some Song");
		MusicFile missing = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "missing.mp3"));
		UTIL.setValue(missing, IDMetadataTypes.Artist, "Some Artist");
		UTIL.setValue(missing, IDMetadataTypes.Title, "No Such Song");
		MusicFile instrumental = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "instrumental.mp3"));
		UTIL.setValue(instrumental, IDMetadataTypes.Artist, "Some Artist");
		UTIL.setValue(instrumental, IDMetadataTypes.Title, "Some Instrumental");

		new LyricFinderLyricWiki().findAllAndUpdate(List.of(found, missing, instrumental));
		// Only found is committed and reread; missing and instrumental are checked in memory.
		found.commit();

		String lyric = UTIL.getValue(Fixtures.read(found.getFile()), IDMetadataTypes.Lyrics);
		// The stored lyric is the text, then the platform line separator, then the address of the
		// page the lyric came from.
		assertEquals("\nA line to sing,\nanother line.\n" + System.getProperty("line.separator")
				+ "http://lyrics.wikia.com/Some_Artist:Some_Song", lyric);
		// A song with no page and an instrumental both leave the lyric as an empty string, not
		// null.
		assertEquals("", UTIL.getValue(missing, IDMetadataTypes.Lyrics));
		assertEquals("", UTIL.getValue(instrumental, IDMetadataTypes.Lyrics));
	}
}
