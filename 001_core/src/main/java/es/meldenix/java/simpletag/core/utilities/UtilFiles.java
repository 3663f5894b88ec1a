package es.meldenix.java.simpletag.core.utilities;

import com.google.common.base.Predicate;

import es.meldenix.java.simpletag.core.files.types.MusicFile;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Utility class for files and directories.
 */
public enum UtilFiles {

	// ---------------------------------//
	// Atributos Constantes //
	// --------------------------------//
	INSTANCE;

	/**
	 * Extension of the path: the lower-cased text after the last '.', or null when there is none.
	 */
	public String getExtension(final String path) {
		int index = path.lastIndexOf(UtilStrings.EXT_SEPARATOR);
		if (index < 0 || index < path.lastIndexOf(File.separatorChar)) {
			return null;
		}
		return path.substring(index + 1).toLowerCase();
	}

	/**
	 * Applies the predicate to each file of the directory that the filter accepts.
	 * 
	 * @return number of files for which the predicate answered true (0 for a missing directory)
	 */
	public int listFiles(final File directory, final FileFilter fileFilter, final Predicate<File> predicate) {
		return list(directory, fileFilter, predicate, false);
	}

	/**
	 * Same as listFiles, descending into the subdirectories that the filter accepts.
	 */
	public int listFilesRecursive(final File directory, final FileFilter fileFilter, final Predicate<File> predicate) {
		return list(directory, fileFilter, predicate, true);
	}

	private int list(final File directory, final FileFilter fileFilter, final Predicate<File> predicate,
			final boolean recursive) {
		int count = 0;
		File[] files = directory.listFiles(fileFilter);
		if (files == null) {
			return 0;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (recursive) {
					count += list(file, fileFilter, predicate, true);
				}
			} else if (predicate.apply(file)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Folder or jar the class was loaded from (ends in "classes" when run from compiled classes).
	 */
	public String getPath(final Class<?> clazz) {
		try {
			return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (URISyntaxException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Renames the music file on disk, inside its own directory.
	 * 
	 * @throws IOException
	 *             if the file cannot be renamed, e.g. a file with the new name already exists
	 */
	public void renameFile(final MusicFile musicFile, final String newName) throws IOException {
		Path source = Paths.get(musicFile.getPath());
		Files.move(source, source.resolveSibling(newName));
	}
}
