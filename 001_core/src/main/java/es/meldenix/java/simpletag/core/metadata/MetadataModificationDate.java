package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Metadato que contiene la información referente a la fecha de modificación del
 * fichero. Para más información sobre el concepto de metadato, visite la
 * documentación de la clase genérica <code>Metadata</code>
 * 
 * @see Metadata
 * 
 */
public class MetadataModificationDate extends
		AbstractJaudioTaggerMetadata<String> {

	/** LOGGER. */
	protected static final Logger LOGGER = Logger
			.getLogger(MetadataModificationDate.class);

	/**
	 * Constructor por defecto.
	 */
	public MetadataModificationDate() {
		// Read-only: the date comes from the file system, not from the tag.
		super(IDMetadataTypes.ModificationDate);
		readOnly = true;
	}

	/** {@inheritDoc} */
	public String getValue() {
		String value = null;
		try {
			// Only the date is shown, in the default locale's default style, so the text differs
			// between locales. File.lastModified returns 0 for a missing file, and 0 formats as a
			// real date instead of an empty value.
			value = DateFormat.getDateInstance().format(
					new Date(getMusicFile().getFile().lastModified()));
		} catch (Exception ex) {
			LOGGER
					.warn("[MetadataModificationDate - getValue] Cannot get modification date info");
		}
		value = UtilMetadata.INSTANCE.cleanStringValue(value);
		isEmpty = value == null || value.equals("");
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(String value) throws SettingValueTagException {
		// Always throws; the modification date cannot be set through this class.
		throw new SettingValueTagException(CoreMessages.getInstance()
				.getMessage("metadata.readonly")
				+ value);
	}

}
