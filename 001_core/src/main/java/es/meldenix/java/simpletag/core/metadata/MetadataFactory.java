package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.CoreException;
import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import org.apache.log4j.Logger;

/**
 * Factoria de Metadatos.
 * Clase utilizada para generar instancias de los metadatos.
 * Esta clase es un singleton, con lo que no puede ser creada mediante
 * su constructor. Se accede a ella a través de {@link MetadataFactory#INSTANCE}.
 * 
 */
public enum MetadataFactory {
    
    /**
     * A single enum constant, so the JVM creates the factory exactly once.
     */
    INSTANCE;
    
    /** LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(MetadataFactory.class);
    
    /**
     * Obtiene un metadato a través de su nombre, sin fichero asociado.
     * Este nombre debe ser el mismo que el declarado en el enum {@link IDMetadataTypes}.
     * 
     * @param name Nombre del metadato.
     * @return La instancia creada.
     * @throws CoreException Si no se encuentra el metadato.
     */
    public Metadata<?> getMetadataByName(String name) throws CoreException  {
        // The metadata gets no file. Anything that reads from the file needs setMusicFile to be
        // called first.
        return getMetadataByName(name,null);
    }
    
    
    /**
     * Obtiene un metadato a través de su nombre, asociado al fichero indicado.
     * Este nombre debe ser el mismo que el declarado en el enum {@link IDMetadataTypes}.
     * 
     * @param musicFile Fichero al que se accede.
     * @param name Nombre del metadato.
     * @return La instancia creada.
     * @throws CoreException Si no se encuentra el metadato.
     */
    public Metadata<?> getMetadataByName(String name, MusicFile musicFile)
			throws CoreException {
		
		// Each call builds a new instance; nothing is cached or shared between callers.
		Metadata<?> metadata = null;

		// Names are compared exactly and case-sensitively against IDMetadataTypes. A null name
		// throws NullPointerException here, not CoreException. The first match wins, so order
		// matters only if two types share a name.
		if (name.equals(IDMetadataTypes.Album.getName())) {
			metadata = new MetadataAlbum();
		} else if (name.equals(IDMetadataTypes.Title.getName())) {
			metadata = new MetadataTitle();
		} else if (name.equals(IDMetadataTypes.Year.getName())) {
			metadata = new MetadataYear();
		} else if (name.equals(IDMetadataTypes.Artist.getName())) {
			metadata = new MetadataArtist();
		} else if (name.equals(IDMetadataTypes.AlbumArtist.getName())) {
			metadata = new MetadataAlbumArtist();
		} else if (name.equals(IDMetadataTypes.Channels.getName())) {
			metadata = new MetadataChannels();
		} else if (name.equals(IDMetadataTypes.EncodingType.getName())) {
			metadata = new MetadataEncodingType();
		} else if (name.equals(IDMetadataTypes.Comments.getName())) {
			metadata = new MetadataComments();
		} else if (name.equals(IDMetadataTypes.PathFile.getName())) {
			metadata = new MetadataPathFile();
		} else if (name.equals(IDMetadataTypes.ModificationDate.getName())) {
			metadata = new MetadataModificationDate();
		} else if (name.equals(IDMetadataTypes.SampleRate.getName())) {
			metadata = new MetadataSampleRate();
		} else if (name.equals(IDMetadataTypes.Genre.getName())) {
			metadata = new MetadataGenre();
		} else if (name.equals(IDMetadataTypes.ID3.getName())) {
			metadata = new MetadataID3();
		} else if (name.equals(IDMetadataTypes.Cover.getName())) {
			metadata = new MetadataCover();
		} else if (name.equals(IDMetadataTypes.TrackLength.getName())) {
			metadata = new MetadataTrackLength();
		} else if (name.equals(IDMetadataTypes.FileName.getName())) {
			metadata = new MetadataFileName();
		} else if (name.equals(IDMetadataTypes.Track.getName())) {
			metadata = new MetadataTrack();
		} else if (name.equals(IDMetadataTypes.Size.getName())) {
			metadata = new MetadataSize();
		} else if (name.equals(IDMetadataTypes.Format.getName())) {
			metadata = new MetadataFormat();
		} else if (name.equals(IDMetadataTypes.BitRate.getName())) {
			metadata = new MetadataBitRate();
		} else if (name.equals(IDMetadataTypes.Lyrics.getName())) {
			metadata = new MetadataLyrics();
		} else if (name.equals(IDMetadataTypes.TotalCovers.getName())) {
			metadata = new MetadataTotalCovers();
		}
		
		// The file, which may be null, is attached only after the type is known.
		if (metadata != null) {
			metadata.setMusicFile(musicFile);			
			return metadata;
		}

		// Reached for any name without a branch above, including a type added to IDMetadataTypes
		// but not listed here.
		throw new CoreException(
				"[MetadataFactory] - No se encuentra dado de alta el campo "
						+ name);
	}
}
