package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;

/**
 * Clase utilizada para modelizar el metadato de tipo de codificación y alojar
 * su lógica de tratamiento. Para más información sobre el concepto de metadato,
 * visite la documentación de la clase genérica Metadata.
 * 
 * @see Metadata
 * 
 */
public class MetadataEncodingType extends AbstractJaudioTaggerMetadata<String> {

	/** LOGGER. */
	protected static final Logger LOGGER = Logger
			.getLogger(MetadataEncodingType.class);

	/**
	 * Constructor por defecto.
	 */
	public MetadataEncodingType() {
		// Read-only: the value comes from the audio header, not from the tag, and cannot be
		// written.
		super(IDMetadataTypes.EncodingType);
		readOnly = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValue() {
		String value = null;
		try {
			value = getAudioHeader().getEncodingType();
		} catch (Exception ex) {
			LOGGER
					.warn("[MetadataEncodingType - getValue] cannot get encoding type info");
		}
		// A failed read (null) and blank text both end up as empty.
		value = UtilMetadata.INSTANCE.cleanStringValue(value);
		isEmpty = value == null || value.equals("");
		return value;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(String value) throws SettingValueTagException {
		// Always throws. The message is the localised read-only text followed by the rejected
		// value.
		throw new SettingValueTagException(CoreMessages.getInstance()
				.getMessage("metadata.readonly")
				+ value);
	}

}
