package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import org.apache.log4j.Logger;

/**
 * Metadato que contiene la información referente al tamaño del fichero.
 * Para más información sobre el concepto
 * de metadato, visite la documentación de la clase genérica <code>Metadata</code>
 * 
 * @see Metadata
 * 
 */
public class MetadataSize extends AbstractJaudioTaggerMetadata<Long> {
    
     /** LOGGER. */
    protected static final Logger LOGGER = Logger.getLogger(MetadataSize.class);

    
    /**
     * Constructor por defecto.
     */
    public MetadataSize() {
        // Read-only: the size is taken from the file on disk.
        super(IDMetadataTypes.Size);  
        readOnly = true;
    }

    
    /** {@inheritDoc} */
    public Long getValue() {
        Long value = null;
		try {
			// The length is in bytes. File.length returns 0 for a missing file, so only an
			// exception, such as a missing file reference, leaves null and marks the metadata
			// empty.
			value = getMusicFile().getFile().length();
        } catch (Exception ex) {
            LOGGER.warn("[MetadataSize - getValue] Cannot get size info");
        }
		if(value==null){
			isEmpty=true;
		}
        return value;
    }

    /** {@inheritDoc} */
    public void setValue(Long value) throws SettingValueTagException {
    	// Always throws; the size cannot be set.
    	throw new SettingValueTagException(CoreMessages.getInstance().getMessage("metadata.readonly") + value.toString());    	
    }
}
