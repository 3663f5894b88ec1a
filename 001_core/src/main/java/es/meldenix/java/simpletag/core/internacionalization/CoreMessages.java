package es.meldenix.java.simpletag.core.internacionalization;

/**
 * Esta clase es la responsable de obtener los mensajes que pertenecen al modulo Core del Programa.
 */
public class CoreMessages extends AppMessages {

	/**
	 *  Constructor
	 */
	private CoreMessages (){
		
		super ("core-messages");
	}
	
	/**
	 *  Obtenemos el objeto
	 */
	public static AppMessages getInstance() {

		// Holder idiom: "core-messages" is loaded on the first call, and class initialisation
		// makes the instance be created once even across threads.
		return SingletonHolder.INSTANCE;
	}

    /**
     * Gestión de la instanciación de la clase.
     */
    private static class SingletonHolder {

        /** Instancia a devolver. */
        private final static CoreMessages INSTANCE = new CoreMessages();
	}
}
