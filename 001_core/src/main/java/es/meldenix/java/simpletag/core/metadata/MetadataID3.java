package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;

/**
 * Metadato que contiene la información referente al META-Tag id3
 * asociado al fichero.
 * Para más información sobre el concepto
 * de metadato, visite la documentación de la clase genérica <code>Metadata</code>
 * 
 * @see Metadata
 * 
 */
public class MetadataID3 extends AbstractJaudioTaggerMetadata<String> {
    
     /** LOGGER. */
    protected static final Logger LOGGER = Logger.getLogger(MetadataID3.class);

    
    /**
     * Constructor por defecto.
     */
    public MetadataID3() {
        // Read-only: the value is derived from the class of the tag object, not from any field.
        super(IDMetadataTypes.ID3);  
        readOnly = true;
    }

    
    /** {@inheritDoc} */
    public String getValue() {	
		String clase = null;
		try {
			if (getTag().getClass().getName() != null) {
				// The localised "metadata.id3" text is used as a regular expression to split the
				// tag's fully qualified class name, and the last piece is kept. If the text does
				// not occur, the whole class name is returned.
				String[] nombresClase = getTag().getClass().getName().split(CoreMessages.getInstance().getMessage("metadata.id3"));
				if (nombresClase != null) {
					clase = nombresClase[nombresClase.length - 1];
				}
			}
		} catch (Exception ex) {
			LOGGER.warn("[MetadataID3 - getValue] Cannot get ID3 info");
		}
		// A failed read leaves null and marks the metadata empty.
		clase = UtilMetadata.INSTANCE.cleanStringValue(clase);
		isEmpty = clase == null || clase.equals("");
		return clase;
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public void setValue(String value) throws SettingValueTagException {
		throw new SettingValueTagException(CoreMessages.getInstance().getMessage("metadata.readonly") + value);		
	}
}
