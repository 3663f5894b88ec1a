package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;

/**
 * Gestiona los canales de audio de la muestra. <br>
 * Es un metadato de solo lectura.
 */
public class MetadataChannels extends AbstractJaudioTaggerMetadata<String> {

	/** The LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(MetadataChannels.class);

	public MetadataChannels() {

		super(IDMetadataTypes.Channels);

		// Read only: setValue always throws.
		this.readOnly = true;
	}

	/**
	 * Obtiene los canales.<br>
	 * 
	 * @return Canales
	 */
	@Override
	public String getValue() {

		String value = null;

		try {
			// Any failure leaves value null after a warning.
			value = this.getAudioHeader().getChannels();
		} catch (final Exception ex) {
			LOGGER.warn("[MetadataChannels - getValue] cannot get Channels info");
		}

		value = UtilMetadata.INSTANCE.cleanStringValue(value);

		this.isEmpty = (value == null) || value.equals("");

		return value;
	}

	/*
	 * No se permite cambiar metadato
	 */
	@Override
	public void setValue(final String value) throws SettingValueTagException {

		// Always throws; the rejected value is appended to the "metadata.readonly" text.
		throw new SettingValueTagException(CoreMessages.getInstance().getMessage("metadata.readonly") + value);
	}
}
