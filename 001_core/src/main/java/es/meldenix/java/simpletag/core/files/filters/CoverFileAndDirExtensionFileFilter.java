/*
 * Accepts whatever the cover-extension filter accepts and, failing that, any directory, whatever
 * its name.
 */
package es.meldenix.java.simpletag.core.files.filters;

import java.io.File;

public class CoverFileAndDirExtensionFileFilter extends CoverFileExtensionFileFilter {

	@Override
	public boolean accept(final File f) {
		boolean bOK = super.accept(f);
		if (!bOK && f.isDirectory()) {
			bOK = true;
		}
		return bOK;
	}

}
