package es.meldenix.java.simpletag.core.internacionalization;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Clase base para obtener los mensajes estáticos de los ficheros de propiedades localizados
 */
public class AppMessages {
	
	/** The resource bundle. */
	private final ResourceBundle resourceBundle;
	
	/**
	 *  Constructor
	 *  
	 *	@param messagesFile Nombre del fichero de literales.
	 */
	protected AppMessages (String messagesFile) {
		
		// Loads the bundle for the default locale; a missing bundle throws
		// MissingResourceException here, at construction.
		resourceBundle = ResourceBundle.getBundle (messagesFile);
	}
	
	/**
	 *  Obtenemos el texto del literal
	 *  
	 *	@param messagesKey Identificador del literal a obtener.
	 */
	public String getMessage(String messagesKey) {
		// An unknown key throws MissingResourceException rather than returning null.
		return resourceBundle.getString(messagesKey);
	} 

    /**
     * Obtenemos el mensaje formateado. Reemplazar coletillas de reemplazo '{i}'
     * 
     * @param messagesKey El identificador del mensaje.
     * @param arguments Los argumentos para reemplazar en el mensaje.
     * @return El mensaje formateado.
     */
    public String getMessage(String messagesKey, Object[] arguments) {
        
    	String message = this.getMessage(messagesKey);
        
        // MessageFormat treats single quotes as escapes, so a literal apostrophe in the properties
        // text must be written twice.
        MessageFormat messageFormat = new MessageFormat(message);
        
        return messageFormat.format(arguments);
    }
    
    /**
     * Obtenemos el mensaje formateado. Reemplazar coletillas de reemplazo '{i}'
     * 
     * @param messagesKey El identificador del mensaje.
     * @param arguments Los argumentos para reemplazar en el mensaje.
     * @return El mensaje formateado.
     */
    public String getMessage(String messagesKey, List<Object> arguments) {

        // List order gives the placeholders: the first element fills {0}, the second {1}.
        return this.getMessage(messagesKey, arguments.toArray());
    }
    
    /**
     * Obtenemos el valor del identificador
     * 
     * @param key El identificador del mensaje.
     * @return String: El valor buscado
     */
    public String getValue(String key) {
        // Same as getMessage(key); no placeholder is replaced.
        return this.getMessage(key);
    }

}
