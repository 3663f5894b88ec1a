/*
 * Test helpers: copy writes a classpath resource into a folder under a relative name, creating any
 * missing parent folders, and read opens a file through MusicFilesFactory and loads its tags
 * before returning it.
 */
package es.meldenix.java.simpletag.core;

import es.meldenix.java.simpletag.core.files.types.AbstractJaudioTaggerMusicFile;
import es.meldenix.java.simpletag.core.files.types.MusicFilesFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Copies the test resources into a test's own folder. */
public final class Fixtures {

	private Fixtures() {
	}

	public static File copy(final String resource, final Path dir, final String name) throws Exception {
		Path target = dir.resolve(name);
		// Parents come first because names like album/deeper/song.ogg need folders that do not
		// exist yet; Files.copy without options fails if the target already exists.
		Files.createDirectories(target.getParent());
		try (InputStream in = Fixtures.class.getResourceAsStream("/" + resource)) {
			Files.copy(in, target);
		}
		return target.toFile();
	}

	public static AbstractJaudioTaggerMusicFile read(final File file) throws Exception {
		AbstractJaudioTaggerMusicFile musicFile = MusicFilesFactory.INSTANCE.getFichero(file.getPath());
		musicFile.readMetadata();
		return musicFile;
	}
}
