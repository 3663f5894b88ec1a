package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldKey;

/**
 * Gestiona el campo artista del album.
 */
public class MetadataAlbumArtist extends AbstractJaudioTaggerMetadata<String> {

	/** The LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(MetadataAlbumArtist.class);

	/**
	 * Built without a music file; setMusicFile must be called before reading or writing.
	 */
	public MetadataAlbumArtist() {

		super(IDMetadataTypes.AlbumArtist);
	}

	/**
	 * Obtiene el nombre del artista del album.<br>
	 * 
	 * @return Nombre del artista del album.
	 */
	@Override
	public String getValue() {

		String value = null;

		try {
			// Any failure leaves value null after a warning instead of throwing.
			value = this.getTag().getFirst(FieldKey.ALBUM_ARTIST);
		} catch (final Exception ex) {
			LOGGER.warn("[MetadataAlbumArtist - getValue] Cannot get album artist info");
		}

		value = UtilMetadata.INSTANCE.cleanStringValue(value);

		this.isEmpty = (value == null) || value.equals("");

		return value;
	}

	/**
	 * Establecemos el nuevo valor.
	 * 
	 * @param value
	 *            Nombre del artista del album.
	 */
	@Override
	public void setValue(final String value) throws SettingValueTagException {

		try {

			this.getTag().setField(FieldKey.ALBUM_ARTIST, value);

		} catch (final Exception ex) {

			// Message carries the class name; the chained cause is ex.getCause(), not ex.
			throw new SettingValueTagException("[" + this.getClass().getName() + " - setValue]" + ex.getMessage(), ex.getCause());
		}
	}
}
