package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldKey;

/**
 * Clase utilizada para modelizar el metadato de letras y alojar
 * su lógica de tratamiento.
 * Para más información sobre el concepto
 * de metadato, visite la documentación de la clase genérica <code>Metadata</code>
 * 
 * @see Metadata
 * 
 */
public class MetadataLyrics extends AbstractJaudioTaggerMetadata<String> {

	/** LOGGER. */
	protected static final Logger LOGGER = Logger
			.getLogger(MetadataLyrics.class);

	/**
	 * Constructor por defecto.
	 */
	public MetadataLyrics() {
		super(IDMetadataTypes.Lyrics);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValue() {
		String value = null;
		try {
			// Only the first lyrics value is read.
			value = getTag().getFirst(FieldKey.LYRICS);
		} catch (Exception ex) {
			MetadataComments.LOGGER.warn("[MetadataLyrics - getValue] Cannot get lyrics info");
		}
		// Null and blank lyrics both mark the metadata empty.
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
			// Unlike title and genre, writing goes through UtilMetadata.createFieldIfNotExists
			// rather than calling setField on the tag.
			UtilMetadata.INSTANCE.createFieldIfNotExists(getTag(),
					FieldKey.LYRICS, value);
		} catch (Exception ex) {
			// Any failure is rethrown as SettingValueTagException.
			throw new SettingValueTagException("[" + getClass().getName()
					+ " - delete]" + ex.getMessage(), ex.getCause());
		}
	}
}
