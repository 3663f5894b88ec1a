/*
 * Tests reading and writing tags of copied mp3 and ogg files through UtilMetadata. Values that are
 * set and committed survive a fresh read, and technical values come from the audio. Track and year
 * are validated, read-only metadata refuses values, and alternative values skip the current value
 * and repeats. Emptiness follows the current value, cover included. Each test works on its own
 * copy in the temporary folder, so commits never touch the resources.
 */
package es.meldenix.java.simpletag.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.files.types.AbstractJaudioTaggerMusicFile;
import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.metadata.MetadataContainer;
import es.meldenix.java.simpletag.core.metadata.MetadataTitle;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.jaudiotagger.tag.FieldKey;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TagsTest {

	@TempDir
	Path dir;

	private static final UtilMetadata UTIL = UtilMetadata.INSTANCE;

	@Test
	void valuesSetAndCommittedAreReadBackFromTheFile() throws Exception {
		File file = Fixtures.copy("music/tone.mp3", dir, "song.mp3");
		MusicFile musicFile = Fixtures.read(file);

		UTIL.setValue(musicFile, IDMetadataTypes.Title, "A Title");
		UTIL.setValue(musicFile, IDMetadataTypes.Artist, "An Artist");
		UTIL.setValue(musicFile, IDMetadataTypes.Album, "An Album");
		UTIL.setValue(musicFile, IDMetadataTypes.AlbumArtist, "Album People");
		UTIL.setValue(musicFile, IDMetadataTypes.Year, "2001");
		UTIL.setValue(musicFile, IDMetadataTypes.Track, "3/12");
		UTIL.setValue(musicFile, IDMetadataTypes.Genre, "Rock");
		UTIL.setValue(musicFile, IDMetadataTypes.Comments, "Some words");
		UTIL.setValue(musicFile, IDMetadataTypes.Lyrics, "La la la");
		// The change is only in memory at this point; the reread below checks what commit wrote.
		assertTrue(UTIL.isModify(musicFile, IDMetadataTypes.Title));
		musicFile.commit();

		// A new MusicFile from the same path, so every value must come from the file and not from
		// the object that set it.
		MusicFile reread = Fixtures.read(file);
		assertEquals("A Title", UTIL.getValue(reread, IDMetadataTypes.Title));
		assertEquals("An Artist", UTIL.getValue(reread, IDMetadataTypes.Artist));
		assertEquals("An Album", UTIL.getValue(reread, IDMetadataTypes.Album));
		assertEquals("Album People", UTIL.getValue(reread, IDMetadataTypes.AlbumArtist));
		assertEquals("2001", UTIL.getValue(reread, IDMetadataTypes.Year));
		// Read back as number/total, rebuilt from the two fields that 3/12 was split into.
		assertEquals("3/12", UTIL.getValue(reread, IDMetadataTypes.Track));
		assertEquals("Rock", UTIL.getValue(reread, IDMetadataTypes.Genre));
		assertEquals("Some words", UTIL.getValue(reread, IDMetadataTypes.Comments));
		assertEquals("La la la", UTIL.getValue(reread, IDMetadataTypes.Lyrics));
		// The ID3 metadata names the tag type, here ID3v24Tag for the written mp3.
		assertEquals("ID3v24Tag", UTIL.getValue(reread, IDMetadataTypes.ID3));
	}

	@Test
	void technicalValuesAreRead() throws Exception {
		File mp3 = Fixtures.copy("music/tone.mp3", dir, "song.mp3");
		MusicFile musicFile = Fixtures.read(mp3);
		// The types differ: Integer for length and sample rate, Long for bit rate and size, so the
		// boxed expected values must match them to be equal.
		assertEquals(Integer.valueOf(3), UTIL.getValue(musicFile, IDMetadataTypes.TrackLength));
		assertEquals(Long.valueOf(32), UTIL.getValue(musicFile, IDMetadataTypes.BitRate));
		assertEquals(Integer.valueOf(22050), UTIL.getValue(musicFile, IDMetadataTypes.SampleRate));
		// Size is the file's byte length on disk.
		assertEquals(Long.valueOf(mp3.length()), UTIL.getValue(musicFile, IDMetadataTypes.Size));
		// Format is checked only by its prefix, MPEG for the mp3 and Ogg Vorbis for the ogg below.
		assertTrue(UTIL.<String> getValue(musicFile, IDMetadataTypes.Format).startsWith("MPEG"));
		assertEquals("song.mp3", UTIL.getValue(musicFile, IDMetadataTypes.FileName));

		MusicFile ogg = Fixtures.read(Fixtures.copy("music/tone.ogg", dir, "song.ogg"));
		assertTrue(UTIL.<String> getValue(ogg, IDMetadataTypes.Format).startsWith("Ogg Vorbis"));
	}

	@Test
	void trackKeepsNumberAndTotalAndRefusesBadNumbers() throws Exception {
		AbstractJaudioTaggerMusicFile musicFile = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "song.mp3"));

		UTIL.setValue(musicFile, IDMetadataTypes.Track, "3/12");
		// 3/12 is split into two tag fields, TRACK holding 3 and TRACK_TOTAL holding 12.
		assertEquals("3", musicFile.getId3Info().getTag().getFirst(FieldKey.TRACK));
		assertEquals("12", musicFile.getId3Info().getTag().getFirst(FieldKey.TRACK_TOTAL));

		// A track without total drops the old total.
		UTIL.setValue(musicFile, IDMetadataTypes.Track, "5");
		assertEquals("5", UTIL.getValue(musicFile, IDMetadataTypes.Track));

		// 0 and non-numeric text are refused with SettingValueTagException, and the failed calls
		// leave the earlier 5 in place, as the next assertion shows.
		assertThrows(SettingValueTagException.class, () -> UTIL.setValue(musicFile, IDMetadataTypes.Track, "0"));
		assertThrows(SettingValueTagException.class, () -> UTIL.setValue(musicFile, IDMetadataTypes.Track, "x"));
		assertEquals("5", UTIL.getValue(musicFile, IDMetadataTypes.Track));
	}

	@Test
	void yearMustHaveAtMostFourDigits() throws Exception {
		MusicFile musicFile = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "song.mp3"));
		UTIL.setValue(musicFile, IDMetadataTypes.Year, "2001");
		// 10000 has five digits and MMI has none, so both are refused and 2001 stays.
		assertThrows(SettingValueTagException.class, () -> UTIL.setValue(musicFile, IDMetadataTypes.Year, "10000"));
		assertThrows(SettingValueTagException.class, () -> UTIL.setValue(musicFile, IDMetadataTypes.Year, "MMI"));
		assertEquals("2001", UTIL.getValue(musicFile, IDMetadataTypes.Year));
	}

	@Test
	void readOnlyMetadataRefusesValues() throws Exception {
		MusicFile musicFile = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "song.mp3"));
		assertTrue(musicFile.getMetadataContainer().getMetadataByIDMetadataType(IDMetadataTypes.FileName).getReadOnly());
		// FileName is read-only, and so is SampleRate; setting either throws
		// SettingValueTagException instead of silently ignoring the value.
		assertThrows(SettingValueTagException.class, () -> UTIL.setValue(musicFile, IDMetadataTypes.FileName, "x.mp3"));
		assertThrows(SettingValueTagException.class, () -> UTIL.setValue(musicFile, IDMetadataTypes.SampleRate, 8000));
		// Title stays writable, which sets off the two refusals above.
		assertFalse(musicFile.getMetadataContainer().getMetadataByIDMetadataType(IDMetadataTypes.Title).getReadOnly());
	}

	@Test
	void alternativeValuesSkipTheCurrentValueAndRepeats() throws Exception {
		MusicFile musicFile = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "song.mp3"));
		UTIL.setValue(musicFile, IDMetadataTypes.Title, "Now");

		// Equal to the current value, so it is not added and nothing counts as modified.
		UTIL.addAlternativeValueList(musicFile, IDMetadataTypes.Title, "Now");
		assertFalse(UTIL.isModifyAlternativeValues(musicFile, IDMetadataTypes.Title));
		// A new value is added, which marks the alternatives as modified.
		UTIL.addAlternativeValueList(musicFile, IDMetadataTypes.Title, "Other");
		assertTrue(UTIL.isModifyAlternativeValues(musicFile, IDMetadataTypes.Title));
		// The repeat adds nothing and the flag turns false again, so the flag describes the last
		// add, not the whole list.
		UTIL.addAlternativeValueList(musicFile, IDMetadataTypes.Title, "Other");
		assertFalse(UTIL.isModifyAlternativeValues(musicFile, IDMetadataTypes.Title));
		// The list holds Other once and never the current value Now.
		assertEquals(Set.of("Other"), UTIL.getAlternativeValueList(musicFile, IDMetadataTypes.Title));

		// A metadata with no value yet (here, no file) still takes alternatives.
		MetadataTitle noFile = new MetadataTitle();
		noFile.addAlternativeValue("Other");
		assertEquals(Set.of("Other"), noFile.getAlternativeValueList());
	}

	@Test
	void emptinessFollowsTheCurrentValue() throws Exception {
		MusicFile musicFile = Fixtures.read(Fixtures.copy("music/tone.mp3", dir, "song.mp3"));
		MetadataContainer metadata = musicFile.getMetadataContainer();
		UTIL.setValue(musicFile, IDMetadataTypes.Title, "A Title");

		// Read first, then checked: the copied file has no album, so the metadata is empty until a
		// value is set and read again.
		UTIL.getValue(musicFile, IDMetadataTypes.Album);
		assertTrue(metadata.getMetadataByIDMetadataType(IDMetadataTypes.Album).isEmpty());
		UTIL.setValue(musicFile, IDMetadataTypes.Album, "An Album");
		UTIL.getValue(musicFile, IDMetadataTypes.Album);
		assertFalse(metadata.getMetadataByIDMetadataType(IDMetadataTypes.Album).isEmpty());

		// A tag with text fields but no artwork has no cover.
		assertTrue(metadata.getMetadataByIDMetadataType(IDMetadataTypes.Cover).isEmpty());
		// Setting the cover from the bytes of a jpeg makes the Cover metadata non-empty without a
		// getValue call.
		UTIL.setValue(musicFile, IDMetadataTypes.Cover, Files.readAllBytes(Fixtures.copy("covers/front.jpg", dir, "front.jpg").toPath()));
		assertFalse(metadata.getMetadataByIDMetadataType(IDMetadataTypes.Cover).isEmpty());
	}
}
