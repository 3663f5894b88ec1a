package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import org.apache.log4j.Logger;

/**
 * Metadato que contiene la información referente a la frecuencia de muestreo
 * del fichero.
 * Para más información sobre el concepto
 * de metadato, visite la documentación de la clase genérica <code>Metadata</code>
 * 
 * @see Metadata
 * 
 */
public class MetadataSampleRate extends AbstractJaudioTaggerMetadata<Integer> {
    
     /** LOGGER. */
    protected static final Logger LOGGER = Logger.getLogger(MetadataSampleRate.class);

    
    /**
     * Constructor por defecto.
     */
    public MetadataSampleRate() {
        // Read-only: the rate comes from the audio header.
        super(IDMetadataTypes.SampleRate);  
        readOnly = true;
    }

    
    /** {@inheritDoc} */
    public Integer getValue() {
        Integer value = null;
		try {
			// Any failure, including a missing header, leaves the value null. This is the only
			// case that marks the metadata empty.
			value = getAudioHeader().getSampleRateAsNumber();
        } catch (Exception ex) {
            LOGGER.warn("[MetadataSampleRate - getValue] Cannot get sample rate info");
        }
		if(value==null){
			isEmpty=true;
		}
        return value;
    }

    /** {@inheritDoc} */
    public void setValue(Integer value) throws SettingValueTagException {
    	// Always throws, with the read-only message plus the value.
    	throw new SettingValueTagException(CoreMessages.getInstance().getMessage("metadata.readonly") + value.toString());    	
    }
}
