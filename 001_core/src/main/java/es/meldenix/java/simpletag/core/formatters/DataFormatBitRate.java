package es.meldenix.java.simpletag.core.formatters;

/**
 * The Class DataFormatBitRate.
 */
public class DataFormatBitRate implements DataFormat<Long, String> {
	
	/** The bit rate variable. */
	boolean bitRateVariable = false;
	

	/**
	 * Sets the bit rate variable.
	 *
	 * @param value the new bit rate variable
	 */
	public void setBitRateVariable (boolean value) {
		this.bitRateVariable = value;
	}

	@Override
	public String format(Long value) {

		if (bitRateVariable == false) {
			// The number is printed as given, e.g. 128 gives "128 kbps." or "128 kbps. (VBR)".
			return value + " kbps.";
		} else {
			return value + " kbps. (VBR)";
		}
		
	}
}
