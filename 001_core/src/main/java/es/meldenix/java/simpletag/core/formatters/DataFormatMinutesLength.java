/*
 * Formats a length in seconds as zero-padded minutes and seconds: 185 gives "03:05 m.", since
 * 185/60 is 3 and 185%60 is 5.
 */
package es.meldenix.java.simpletag.core.formatters;

/**
 * Formatter para mostrar tiempos de canciones.
 */
public class DataFormatMinutesLength implements DataFormat<Integer, String> {

	@Override
	public String format(Integer value) {

		int minutos = value.intValue() / 60;
		int segundos = value.intValue() % 60;
		
		return String.format("%02d:%02d m.", minutos, segundos);
	}
}
