/*
 * Extension filter whose accepted set is every CoverFileExtensionTypes value, registered once
 * through addExtension when the filter is built.
 */
package es.meldenix.java.simpletag.core.files.filters;

import es.meldenix.java.simpletag.core.types.CoverFileExtensionTypes;

public class CoverFileExtensionFileFilter extends AbstractBasicFileFilter {

	public CoverFileExtensionFileFilter() {
		
		for (CoverFileExtensionTypes ext : CoverFileExtensionTypes.values()) {
			addExtension(ext.getValue());
		}
	}
	
}
