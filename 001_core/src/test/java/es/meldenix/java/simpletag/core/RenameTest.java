/*
 * Tests building a file name from a pattern over a file's tags, renaming the file on disk with
 * UtilFiles.renameFile, the failure when the new name is already taken, and getExtension on paths
 * that contain several dots.
 */
package es.meldenix.java.simpletag.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilFiles;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.core.utilities.UtilStrings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenameTest {

	@TempDir
	Path dir;

	@Test
	void patternGivesTheNameAndTheFileIsRenamedOnDisk() throws Exception {
		MusicFile musicFile = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "song.mp3"));
		// The track is given as number/total, and the patterns below use only the number.
		UtilMetadata.INSTANCE.setValue(musicFile, IDMetadataTypes.Track, "3/12");
		UtilMetadata.INSTANCE.setValue(musicFile, IDMetadataTypes.Artist, "Artist");
		UtilMetadata.INSTANCE.setValue(musicFile, IDMetadataTypes.Title, "Title");

		// %n2 pads the track number to two digits (3 becomes 03), %a is the artist, %t the title,
		// and the text between them is kept.
		String name = UtilStrings.INSTANCE.apply("%n2_%a - %t", musicFile);
		assertEquals("03_Artist - Title", name);
		// Unpadded %n gives 3, and the unknown code %x loses its % and keeps the letter.
		assertEquals("3-x", UtilStrings.INSTANCE.apply("%n-%x", musicFile));

		UtilFiles.INSTANCE.renameFile(musicFile, name + ".mp3");
		assertTrue(Files.exists(dir.resolve("03_Artist - Title.mp3")));
		assertTrue(Files.notExists(dir.resolve("song.mp3")));
	}

	@Test
	void renamingOntoAnExistingFileFails() throws Exception {
		MusicFile musicFile = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "song.mp3"));
		Files.writeString(dir.resolve("taken.mp3"), "already here");

		// Files.move without REPLACE_EXISTING throws FileAlreadyExistsException, an IOException,
		// and the checks below confirm that both files stay as they were.
		assertThrows(IOException.class, () -> UtilFiles.INSTANCE.renameFile(musicFile, "taken.mp3"));
		assertEquals("already here", Files.readString(dir.resolve("taken.mp3")));
		assertTrue(Files.exists(dir.resolve("song.mp3")));
	}

	@Test
	void extensionIsTheLowerCasedTextAfterTheLastDot() {
		// With '/' as separator, the dot in folder a.b comes before the last separator and is
		// ignored; only the text after the final dot is taken and lower-cased.
		assertEquals("mp3", UtilFiles.INSTANCE.getExtension("/a.b/Song.Live.MP3"));
		// README has no dot of its own, and the folder's dot lies before the separator, so null is
		// returned rather than text from the folder name.
		assertEquals(null, UtilFiles.INSTANCE.getExtension("/a.b/README"));
	}
}
