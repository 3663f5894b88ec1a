/*
 * Rebuilds a "track/total" string, padding the track part through UtilStrings zeroFill.
 */
package es.meldenix.java.simpletag.core.formatters;

import es.meldenix.java.simpletag.core.utilities.UtilStrings;

/**
 * DataFormatTrackNumberWithZerofill.
 */
public class DataFormatTrackNumberWithZerofill implements DataFormat<String, String> {
	
	/** The Constant DEFAULT_SEPARATOR. */
	private static final String DEFAULT_SEPARATOR = "/";

	@Override
	public String format (String value) {
		
		// An input without "/" yields one element, so reading valores[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] valores = value.split(DEFAULT_SEPARATOR);
		
		// "3/12" passes width 1 and "3" to zeroFill, then appends "/12" unchanged.
		return UtilStrings.INSTANCE.zeroFill(valores[1].length()-1, valores[0]) + DEFAULT_SEPARATOR + valores[1];
	}
	
	/**
	 * Gets the separador.
	 *
	 * @return the separador
	 */
	public static String getSeparador() {
	
		return DEFAULT_SEPARATOR;
	}
}
