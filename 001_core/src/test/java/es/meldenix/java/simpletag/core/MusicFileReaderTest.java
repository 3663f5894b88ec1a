/*
 * Tests MusicFileReader on a temporary tree. readRecursive reads music files at any depth, reports
 * unreadable files as errors, ignores other extensions and wraps the work in one begin and one end
 * directory event. read stays in the top folder, and a missing folder gives a count of zero. A
 * single Recorder, registered once, hears all three listener kinds.
 */
package es.meldenix.java.simpletag.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import es.meldenix.java.simpletag.core.files.events.ReadDirectoryBeginsEvent;
import es.meldenix.java.simpletag.core.files.events.ReadDirectoryEndsEvent;
import es.meldenix.java.simpletag.core.files.events.ReadFileErrorEvent;
import es.meldenix.java.simpletag.core.files.events.ReadFileEvent;
import es.meldenix.java.simpletag.core.files.listeners.ReadDirectoryListener;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileErrorListener;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.readers.MusicFileReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MusicFileReaderTest {

	@TempDir
	Path dir;

	/** One object hearing every kind of event, as MusicFileReader allows. */
	static class Recorder implements ReadFileListener, ReadFileErrorListener, ReadDirectoryListener {
		/**
		 * A TreeSet because the listing order of files is not fixed, so only the contents are
		 * compared.
		 */
		final Set<String> read = new TreeSet<String>();
		final List<String> errors = new ArrayList<String>();
		final List<String> directoryEvents = new ArrayList<String>();

		public void onReadFile(ReadFileEvent event) {
			read.add(event.getMusicFile().getFile().getName());
		}

		public void onReadFileError(ReadFileErrorEvent event) {
			errors.add(new File(event.getPath()).getName());
		}

		public void onBeginReadDirectory(ReadDirectoryBeginsEvent event) {
			directoryEvents.add("begin");
		}

		public void onEndReadDirectory(ReadDirectoryEndsEvent event) {
			directoryEvents.add("end");
		}
	}

	@Test
	void readRecursiveReportsMusicFilesAndErrorsAndSkipsOthers() throws Exception {
		// Two real audio files, one and two levels below the root, so only a recursive read
		// reaches the second.
		Fixtures.copy("music/tone.mp3", dir, "album/song.mp3");
		Fixtures.copy("music/tone.ogg", dir, "album/deeper/song.ogg");
		// Has a music extension but text content, so it is accepted by extension and then fails to
		// read.
		Files.writeString(dir.resolve("broken.mp3"), "this is not an mp3");
		// Different extension, so it is expected to be filtered out: it must appear in neither
		// read nor errors.
		Files.writeString(dir.resolve("notes.txt"), "skip me");

		MusicFileReader reader = new MusicFileReader();
		Recorder recorder = new Recorder();
		reader.addEventListener(recorder);
		reader.setDirectory(dir.toFile());

		// The count is 2, the two readable files; the broken mp3 goes to errors and is not
		// counted.
		assertEquals(2, reader.readRecursive());
		assertEquals(Set.of("song.mp3", "song.ogg"), recorder.read);
		assertEquals(List.of("broken.mp3"), recorder.errors);
		assertEquals(List.of("begin", "end"), recorder.directoryEvents);
	}

	@Test
	void readStaysInTheFolder() throws Exception {
		Fixtures.copy("music/tone.mp3", dir, "top.mp3");
		// Inside a subfolder, so read() must not reach it and the count is 1.
		Fixtures.copy("music/tone.ogg", dir, "sub/inner.ogg");

		MusicFileReader reader = new MusicFileReader();
		Recorder recorder = new Recorder();
		reader.addEventListener(recorder);
		reader.setDirectory(dir.toFile());

		assertEquals(1, reader.read());
		assertEquals(Set.of("top.mp3"), recorder.read);
	}

	@Test
	void missingFolderReadsNothing() throws Exception {
		MusicFileReader reader = new MusicFileReader();
		// The folder is never created; a path that does not exist must give 0 rather than an
		// exception.
		reader.setDirectory(dir.resolve("missing").toFile());
		assertEquals(0, reader.readRecursive());
	}
}
