/*
 * Exposes the audio header's bit rate as a read-only Long metadata value. getValue reads it from
 * the attached music file's header and records whether it was found, while setValue always throws.
 * esBitRateVariable reads the variable-bit-rate flag from the same header.
 */
package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import org.apache.log4j.Logger;

/**
 * Gestiona el bit-rate de la muestra.
 */
public class MetadataBitRate extends AbstractJaudioTaggerMetadata<Long> {

	/** The LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(MetadataBitRate.class);

	public MetadataBitRate() {

		super(IDMetadataTypes.BitRate);

		this.readOnly = true;
	}

	/**
	 * Obtiene el Bitrate Kbps.<br>
	 * 
	 * @return Bitrate Kbps
	 */
	@Override
	public Long getValue() {

		Long value = null;

		try {
			// Any failure, such as no attached music file, is only logged and leaves value null,
			// which marks the field empty.
			value = this.getAudioHeader().getBitRateAsNumber();
		} catch (final Exception ex) {
			LOGGER.warn("[MetadataBitRate - getValue] Cannot get BitRate info");
		}

		this.isEmpty = value == null;

		return value;
	}

	/*
	 * No se permite cambiar metadato
	 */
	@Override
	public void setValue(final Long value) throws SettingValueTagException {

		// A null value makes toString throw NullPointerException before this exception is built.
		throw new SettingValueTagException(CoreMessages.getInstance().getMessage("metadata.readonly") + value.toString());
	}

	public boolean esBitRateVariable() {

		return this.getAudioHeader().isVariableBitRate();
	}
}
