package es.meldenix.java.simpletag.core.formatters;

/**
 * A NULL object.
 * Returns the value unchanged.
 * Used for metadatas without mandatory format
 */
public class DataFormatNull implements DataFormat<Object, Object> {
	
	@Override
	public Object format (Object param) {
		
		// Returns the same reference, null included.
		return param;
	}
}
