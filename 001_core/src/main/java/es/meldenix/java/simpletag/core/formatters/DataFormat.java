package es.meldenix.java.simpletag.core.formatters;

/**
 * Interfaz para formateadores de datos.
 */
public interface DataFormat <ParamType, ResulType> {
	
	/**
	 * Turns param into its display form.
	 */
	public ResulType format (ParamType param);
}
