package es.meldenix.java.simpletag.core.files.filters;

import es.meldenix.java.simpletag.core.utilities.UtilFiles;

import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;
import java.util.Set;

/**
 * Filtro de ficheros por extension: acepta los ficheros cuya extension (tal y como la devuelve
 * UtilFiles.getExtension) se haya dado de alta con addExtension.
 */
public abstract class AbstractBasicFileFilter implements FileFilter {

	/** Extensiones aceptadas, en minusculas. */
	private final Set<String> extensions = new HashSet<String>();

	public void addExtension(final String extension) {
		extensions.add(extension);
	}

	@Override
	public boolean accept(final File f) {
		String extension = UtilFiles.INSTANCE.getExtension(f.getName());
		return extension != null && extensions.contains(extension);
	}
}
