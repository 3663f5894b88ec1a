package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldKey;

/**
 * Clase utilizada para modelizar el metadato de título y alojar su lógica de
 * tratamiento. Para más información sobre el concepto de metadato, visite la
 * documentación de la clase genérica Metadata.
 * 
 * @see Metadata
 * 
 */
public class MetadataTitle extends AbstractJaudioTaggerMetadata<String> {

	/** LOGGER. */
	protected static final Logger LOGGER = Logger
			.getLogger(MetadataTitle.class);

	/**
	 * Constructor por defecto.
	 */
	public MetadataTitle() {
		super(IDMetadataTypes.Title);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValue() {
		String value = null;
		try {
			// When the tag holds several titles, only the first value is returned.
			value = getTag().getFirst(FieldKey.TITLE);
		} catch (Exception ex) {
			LOGGER.warn("[MetadataTitle - getValue] Cannot get title info");
		}
		// Cleaning happens after the read, so a failed read and a blank field both count as empty.
		value = UtilMetadata.INSTANCE.cleanStringValue(value);
		isEmpty = value == null || value.equals("");
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(String value) throws SettingValueTagException {
		try {
			// setField replaces any existing title values for this key. The text is stored exactly
			// as given, not cleaned.
			getTag().setField(FieldKey.TITLE, value);
		} catch (Exception ex) {
			// Library failures are rethrown as SettingValueTagException.
			throw new SettingValueTagException("[" + getClass().getName()
					+ " - setValue]" + ex.getMessage(), ex.getCause());
		}

	}
}
