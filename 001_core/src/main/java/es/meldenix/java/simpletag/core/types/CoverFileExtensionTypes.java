/*
 * Lists the image extensions accepted for covers, each read once from the localized message
 * catalog when the enum loads and stored lowercased.
 */
package es.meldenix.java.simpletag.core.types;

import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;

/**
 * <p>
 * Tipos de extensiones válidas para las imagenes.
 * </p>.
 * 
 */
public enum CoverFileExtensionTypes {
	
	jpg (CoreMessages.getInstance().getMessage("metadata.extension.jpg")),
	gif (CoreMessages.getInstance().getMessage("metadata.extension.gif")),
	bmp (CoreMessages.getInstance().getMessage("metadata.extension.bmp")),
	png (CoreMessages.getInstance().getMessage("metadata.extension.png"));
	
	String value=null;
	
	private CoverFileExtensionTypes(final String extension){
		
		// Lowercasing uses the default locale, and a null message would throw NullPointerException
		// during enum initialization.
		value=extension.toLowerCase();
		
	}
	
	public final String getValue(){
		return this.value;
	}
}
