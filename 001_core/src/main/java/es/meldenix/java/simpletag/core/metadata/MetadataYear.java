package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.core.validators.Validator;
import es.meldenix.java.simpletag.core.validators.ValidatorIntegerYear;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldKey;

/**
 * Metadato Year.
 * 
 * <p>
 * Este metadato contiene el año de creación de la pista.
 * </p>
 */
public class MetadataYear extends AbstractJaudioTaggerMetadata<String> {

	/** Gestión de trazas. */
	protected static final Logger	LOGGER	= Logger.getLogger(MetadataYear.class);
	
	/**
	 * Shared by setValue and getValidator, so callers can pre-check input with the same rule
	 * setValue applies.
	 */
	final ValidatorIntegerYear validator=new ValidatorIntegerYear();
	
	/**
	 * Constructor principal.
	 */
	public MetadataYear() {
		super(IDMetadataTypes.Year);
	}

	/**
	 * Método con el valor actual del campo.
	 * 
	 * @return Cadena con el valor del campo.
	 */
	@Override
	public String getValue() {
		String value = null;

		try {
			value = getTag().getFirst(FieldKey.YEAR);

		} catch (Exception ex) {
			LOGGER.warn("[MetadataYear - getValue] Cannot get year info");
		}

		value = UtilMetadata.INSTANCE.cleanStringValue(value);

		// Emptiness is judged on the cleaned value, which also covers a failed read that left
		// value null.
		isEmpty = (value == null) || (value.equals(""));

		return value;
	}

	/**
	 * Método para establecer el valor del campo.
	 * 
	 * @param value, valor del campo.
	 */
	@Override
	public void setValue(final String value) throws SettingValueTagException {
		// Invalid input never reaches the tag. Both a rejected value and a failed write surface as
		// SettingValueTagException.
		if ((validator.validate(value))) {
			try {
				getTag().setField(FieldKey.YEAR, value);
			} catch (Exception ex) {
				LOGGER.error("[MetadataYear - setValue]" + ex.getMessage(), ex);
				// The cause is logged here with its stack trace, and only its message travels on.
				throw new SettingValueTagException(ex.getMessage());
			}
		} else {
			throw new SettingValueTagException("[" + this.getClass().getName() + " - setValue]");
		}
	}

	@Override
	public Validator<String> getValidator() {
		return this.validator;
	}
}
