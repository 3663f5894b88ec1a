package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldKey;

/**
 * Gestiona el dato de artista. <br>
 */
public class MetadataArtist extends AbstractJaudioTaggerMetadata<String> {

	/** The LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(MetadataArtist.class);

	/**
	 * Instantiates a new metadata artist.
	 */
	public MetadataArtist() {

		super(IDMetadataTypes.Artist);
	}

	/**
	 * Obtiene el nombre del artista.<br>
	 * 
	 * @return Nombre del artista.
	 */
	@Override
	public String getValue() {

		String value = null;

		try {
			// If getFirst returns null, toString throws; that is caught here and value stays null.
			value = this.getTag().getFirst(FieldKey.ARTIST).toString();
		} catch (final Exception ex) {
			LOGGER.warn("[MetadataArtist - getValue] Cannot get artist info");
		}

		value = UtilMetadata.INSTANCE.cleanStringValue(value);

		this.isEmpty = (value == null) || value.equals("");

		return value;
	}

	/**
	 * Establecemos el nuevo nombre del artista.
	 * 
	 * @param value
	 *            Nombre del artista.
	 */
	@Override
	public void setValue(final String value) throws SettingValueTagException {

		try {

			this.getTag().setField(FieldKey.ARTIST, value);

		} catch (final Exception ex) {

			// Message carries the class name; the chained cause is ex.getCause(), not ex.
			throw new SettingValueTagException("[" + this.getClass().getName() + " - setValue]" + ex.getMessage(), ex.getCause());
		}
	}
}
