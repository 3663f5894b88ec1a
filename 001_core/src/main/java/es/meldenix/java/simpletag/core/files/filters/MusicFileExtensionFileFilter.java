/*
 * Extension filter whose accepted set is every MusicFileExtensionTypes value, registered once
 * through addExtension when the filter is built.
 */
package es.meldenix.java.simpletag.core.files.filters;

import es.meldenix.java.simpletag.core.types.MusicFileExtensionTypes;

public class MusicFileExtensionFileFilter extends AbstractBasicFileFilter {

	public MusicFileExtensionFileFilter() {
		
		for (MusicFileExtensionTypes ext : MusicFileExtensionTypes.values()) {
			addExtension(ext.getValue());
		}
	}
	
}
