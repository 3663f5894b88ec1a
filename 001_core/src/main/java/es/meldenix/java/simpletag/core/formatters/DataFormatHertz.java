/*
 * Turns an integer into display text by appending " kHz.", so 44 gives "44 kHz.".
 */
package es.meldenix.java.simpletag.core.formatters;

/**
 * DataFormatHertz.
 */
public class DataFormatHertz  implements DataFormat<Integer, String> {

	@Override
	public String format(Integer value) {
	
		return value + " kHz.";
	}
}
