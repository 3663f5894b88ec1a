package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Metadato que contiene la información referente al path del fichero.
 * Para más información sobre el concepto
 * de metadato, visite la documentación de la clase genérica <code>Metadata</code>
 * 
 * @see Metadata
 * 
 */
public class MetadataPathFile extends AbstractJaudioTaggerMetadata<String> {
    
     /** LOGGER. */
    protected static final Logger LOGGER = Logger.getLogger(MetadataPathFile.class);

    
    /**
     * Constructor por defecto.
     */
    public MetadataPathFile() {
        // Read-only: the value is the directory that holds the file.
        super(IDMetadataTypes.PathFile);  
        readOnly = true;
    }

    
    /** {@inheritDoc} */
    public String getValue() {
        String pathFile = null;
		try {
			// A file built from a bare name has no parent. In that case the value stays null and
			// the metadata is marked empty.
			File padre = getMusicFile().getFile().getParentFile();
			if (padre != null) {
				// The path is absolute, so a relative parent such as "music" is resolved against
				// the working directory.
				pathFile = padre.getAbsolutePath();
			}
        } catch (Exception ex) {
            LOGGER.warn("[MetadataPathFile - getValue] Cannot get path file info");
        }
		pathFile = UtilMetadata.INSTANCE.cleanStringValue(pathFile);
		isEmpty = pathFile == null || pathFile.equals("");
		return pathFile;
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
