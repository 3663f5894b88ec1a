package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import org.apache.log4j.Logger;

/**
 * <p>
 * Metadato TrackLength.
 * </p>
 * 
 * <p>
 * Este metadato contiene el tiempo en segundos de la duración de la pista, ya sea vídeo o audio dependiendo del tipo de fichero.
 * </p>
 */
public class MetadataTrackLength extends AbstractJaudioTaggerMetadata<Integer> {

	/** Gestión de traza. */
	protected static final Logger	LOGGER	= Logger.getLogger(MetadataTrackLength.class);

	/**
	 * Constructor principal.
	 */
	public MetadataTrackLength() {
		super(IDMetadataTypes.TrackLength);
		// Read-only because the length comes from the audio header rather than the tag; setValue
		// always throws.
		this.readOnly = true;
	}

	/**
	 * Método con el valor actual del campo.
	 * 
	 * @return Entero con el valor del campo.
	 */
	@Override
	public Integer getValue() {
		Integer value = null;

		try {
			value = getAudioHeader().getTrackLength();
		} catch (Exception ex) {
			LOGGER.warn("[MetadataTrackLength - getValue] Cannot get track lenght info");
		}

		// If reading the audio header throws, value stays null and the field is flagged empty.
		isEmpty = value == null;

		return value;
	}

	/**
	 * Método para establecer el valor del campo.
	 * 
	 * @param value, valor a establecer en el campo.
	 * @exception SettingValueTagException, error al establecer el valor.
	 */
	@Override
	public void setValue(final Integer value) throws SettingValueTagException {
		// Always throws. A null argument fails with NullPointerException from value.toString()
		// before this exception is built.
		throw new SettingValueTagException(CoreMessages.getInstance().getMessage("metadata.readonly") + value.toString());
	}

}
