package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;

/**
 * Metadato que contiene la información obtenida del nombre del
 * fichero (sin el path absoluto). Para más información sobre el concepto
 * de metadato, visite la documentación de la clase genérica <code>Metadata</code>
 * 
 * @see Metadata
 * 
 */
public class MetadataFileName extends AbstractJaudioTaggerMetadata<String> {
    
     /** LOGGER. */
    protected static final Logger LOGGER = Logger.getLogger(MetadataFileName.class);

    
    /**
     * Constructor por defecto.
     */
    public MetadataFileName() {
        // Read-only: the value is derived from the file object, never from the tag.
        super(IDMetadataTypes.FileName);  
        readOnly = true;
    }

    
    /** {@inheritDoc} */
    public String getValue() {		
		String value = null;
		try {
			// This is only the last name element, e.g. "song.mp3" for /music/song.mp3. The
			// directory is held by MetadataPathFile.
			value = getMusicFile().getFile().getName();
		} catch (Exception ex) {
			LOGGER
					.warn("[MetadataFileName - getValue] Cannot get file name info");
		}
		// A missing file reference ends up here as null and marks the metadata empty.
		value = UtilMetadata.INSTANCE.cleanStringValue(value);
		isEmpty = value == null || value.equals("");
		return value;
    }


    /**
     * {@inheritDoc}
     */
	@Override
	public void setValue(String value) throws SettingValueTagException {
		// Always throws, with the read-only message plus the rejected value.
		throw new SettingValueTagException(CoreMessages.getInstance().getMessage("metadata.readonly") + value);		
	}
}
