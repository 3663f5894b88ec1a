package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;

/**
 * Clase utilizada para modelizar el metadato de formato y alojar su lógica de
 * tratamiento. Para más información sobre el concepto de metadato, visite la
 * documentación de la clase genérica Metadata.
 * 
 * @see Metadata
 * 
 */
public class MetadataFormat extends AbstractJaudioTaggerMetadata<String> {

	/** LOGGER. */
	protected static final Logger LOGGER = Logger
			.getLogger(MetadataFormat.class);

	/**
	 * Constructor por defecto.
	 */
	public MetadataFormat() {
		// Read-only: the format text is reported by the audio header.
		super(IDMetadataTypes.Format);
		readOnly = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValue() {
		String value = null;
		try {
			// Any failure, including a missing header, is logged and leaves the value null.
			value = getAudioHeader().getFormat();
		} catch (Exception ex) {
			LOGGER.warn("[MetadataFormat - getValue] Cannot get format info");
		}
		// Null and blank text both mark the metadata empty.
		value = UtilMetadata.INSTANCE.cleanStringValue(value);
		isEmpty = value == null || value.equals("");
		return value;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(String value) throws SettingValueTagException {
		// Always throws; the format cannot be changed through this class.
		throw new SettingValueTagException(CoreMessages.getInstance()
				.getMessage("metadata.readonly")
				+ value);
	}

}
