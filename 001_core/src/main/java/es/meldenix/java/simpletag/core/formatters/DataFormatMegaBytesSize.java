package es.meldenix.java.simpletag.core.formatters;

/**
 * DataFormatMegaBytesSize.
 */
public class DataFormatMegaBytesSize implements DataFormat<Long, String> {

	@Override
	public String format(Long value) {

		// Integer division truncates, e.g. 1572864 bytes gives Mb 1, Kb 512, printed "1,50 Mb.".
		long Kb = value / 1024;
		long Mb = Kb / 1024;
		
		Kb = (Kb % 1024) * 100 / 1024;
			
		return String.format("%01d,%02d Mb.", Mb, Kb);
	}
}
