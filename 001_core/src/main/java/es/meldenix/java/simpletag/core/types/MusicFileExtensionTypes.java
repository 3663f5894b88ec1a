package es.meldenix.java.simpletag.core.types;

import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;

/**
 * <p>
 * Tipos de extensiones válidas de rutas de ficheros de audio.
 * </p>.
 * 
 */
public enum MusicFileExtensionTypes {
	
	/**
	 * Extension texts come from the message bundle and are lower-cased with the default locale in
	 * the constructor.
	 */
	mp3(CoreMessages.getInstance().getMessage("metadata.extension.mp3")),
	ogg(CoreMessages.getInstance().getMessage("metadata.extension.ogg"));
	
	String value=null;
	
	private MusicFileExtensionTypes(final String extension){
		
		value=extension.toLowerCase();
		
	}
	
	public final String getValue(){
		return this.value;
	}
}
