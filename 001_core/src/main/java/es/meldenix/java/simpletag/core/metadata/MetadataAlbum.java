package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldKey;

/**
 * Gestiona el campo album.
 */
public class MetadataAlbum extends AbstractJaudioTaggerMetadata<String> {

	/** The LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(MetadataAlbum.class);

	/**
	 * Instantiates a new metadata album.
	 */
	public MetadataAlbum() {

		super(IDMetadataTypes.Album);
	}

	/**
	 * Obtiene el nombre del album.<br>
	 * 
	 * @return Nombre del album.
	 */
	@Override
	public String getValue() {

		String value = null;

		// Any failure, such as no file or no tag, is only logged and leaves value null, so
		// getValue does not throw.
		try {
			value = this.getTag().getFirst(FieldKey.ALBUM);
		} catch (final Exception ex) {
			LOGGER.warn("[MetadataAlbum - getValue] Cannot get album info");
		}

		value = UtilMetadata.INSTANCE.cleanStringValue(value);

		// Null or an empty string after cleaning marks the field empty.
		this.isEmpty = (value == null) || value.equals("");

		return value;
	}

	/**
	 * Establecemos el nuevo nombre del album.
	 * 
	 * @param value
	 *            Nombre del album.
	 */
	@Override
	public void setValue(final String value) throws SettingValueTagException {

		// Library exceptions are logged in full and rethrown with only their message.
		try {
			this.getTag().setField(FieldKey.ALBUM, value);

		} catch (final Exception ex) {
			LOGGER.error("[MetadataAlbum - setValue]" + ex.getMessage(), ex);
			throw new SettingValueTagException(ex.getMessage());
		}
	}
}
