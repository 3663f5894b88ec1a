/*
 * Wraps one MusicFile as a bindable presentation model for the tag editor. Getters read each
 * metadata field through UtilMetadata and turn null into an empty string or a formatted text.
 * Setters write only when the value differs, then flag the parent PresentationModel as changed and
 * fire a property change named after the field. The cover is decoded lazily from the stored bytes,
 * resized to the viewer size reported by the parent's alternatives section, and held in two image
 * fields until a new cover is set. Cover search images come from the shared CacheCoverData, keyed
 * by artist and album, and nothing reaches disk until commit is called.
 */
package es.meldenix.java.simpletag.gui.jface.component.cross.pm;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.exceptions.UpdatingFileException;
import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.formatters.DataFormatBitRate;
import es.meldenix.java.simpletag.core.formatters.DataFormatHertz;
import es.meldenix.java.simpletag.core.formatters.DataFormatMegaBytesSize;
import es.meldenix.java.simpletag.core.formatters.DataFormatMinutesLength;
import es.meldenix.java.simpletag.core.metadata.MetadataCover;
import es.meldenix.java.simpletag.core.metadata.MetadataTotalCovers;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.gui.jface.component.cross.cache.CacheCoverData;
import es.meldenix.java.simpletag.gui.jface.utils.SWTResourceImagesManager;
import es.meldenix.java.simpletag.gui.mvc.AbstractPresentationModel;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang.WordUtils;
import org.eclipse.swt.graphics.Image;

/**
 * Presentation Model para un objeto de la clase {@link MusicFile}.
 */
public class PMMusicFile extends AbstractPresentationModel {

	/*
	 * Fichero que contiene la informacion.
	 */
	private final MusicFile musicFile;
	
	/*
	 * Image con la portada.
	 */
	private Image resizeImage;
	
	/*
	 * Imagen original. Cuando se seleccione una portada, se configurara este atributo, y se generara
	 * el resizeImage en el 'getter'.
	 */
	private Image originalImage;
	
	/*
	 * Datos que se estan buscando en Internet.
	 */
	private volatile String findingData;

	/*
	 * Nombre del nuevo fichero.
	 */
	private String newFileName;
	
	/*
	 * Reconvertimos el PresentationModel padre porque necesitamos cambiar algunas
	 * informaciones propias de una seccion de este tipo de Presentation Model.
	 */
	private final PresentationModel parent;

	/**
	 * Joins artist and album into the cover search key, so artist "Queen" and album "Jazz" give
	 * "Queen+Jazz".
	 */
	private static final String CONCATENATOR = "+";
	/**
	 * Marker stored in findingData while an internet lookup is running; it is set by
	 * beginFindingData.
	 */
	private static final String BEGIN_FINDINGDATA_STRING = "*";
	/**
	 * Marker stored in findingData once a lookup has finished; it replaces the begin marker
	 * through endFindingData.
	 */
	private static final String END_FINDINGDATA_STRING = "·";

	/**
	 * Pixel size of the original cover as "width x height", for example "640 x 480". It stays null
	 * until getCover decodes a cover or setCover receives one, and its public setter fires no
	 * property change.
	 */
	private String originalImageResolutionText;
	
	/**
	 * Constructor.
	 * 
	 * @param musicFile Fichero de metadatos a tratar.
	 * @param parent	{@link PresentationModel} de nivel global.
	 */
	public PMMusicFile(MusicFile musicFile, PresentationModel parent) {
		// The parent constructor is called first, so the change-notification support that
		// firePropertyChange relies on is ready before any field is set.
		super();
		
		this.musicFile = musicFile;
		// Starts as an empty string rather than null, so getFindingData and toString never hand
		// out null before the first lookup.
		this.findingData = "";
		// Both images start null, which makes the first getCover call decode the cover bytes
		// stored in the file.
		this.resizeImage = null;
		this.originalImage = null;
		// The parent is kept to mark unsaved changes through setDataChanged and to read the cover
		// viewer size when resizing.
		this.parent = parent;
	}

	/*
	 * Getters
	 */
	public MusicFile getMusicFile() {
		return this.musicFile;
	}	
	
	/*
	 * Methods
	 */
	/**
	 * Se ejecuta el commit sobre el fichero, materializando los cambios realizados.
	 */
	public void commit() throws UpdatingFileException {
		// Errors are logged and rethrown, so callers know the file was not saved.
		LOGGER.info("[PMMusicFile] - Ejecutando el 'commit' del fichero '" + this.getFileName() + "'");
		// The call writes the pending tag changes held in musicFile; the setters in this class
		// only change the in-memory metadata.
		try {
			this.musicFile.commit();
		}
		
		catch (UpdatingFileException e) {
			// Only the cause is passed to the logger, while the exception itself is rethrown
			// unchanged.
			LOGGER.error(e.getMessage(), e.getCause());
			throw e;
		}
	}
	
	/**
	 * Fires a "findingData" change from the previous marker (or "" on first use) to the begin
	 * marker, so bound views can show a running lookup.
	 */
	public void beginFindingData() {
		this.setFindingData(BEGIN_FINDINGDATA_STRING);
	}
	
	/**
	 * Fires the switch to the end marker through the same synchronized setter used by
	 * beginFindingData.
	 */
	public void endFindingData() {
		this.setFindingData(END_FINDINGDATA_STRING);
	}
	
	/**
	 * Generic reader addressed by property name. WordUtils.capitalize upper-cases the first
	 * letter, so "title" becomes Title and "albumArtist" becomes AlbumArtist before Enum.valueOf
	 * runs. A name with no matching constant makes valueOf throw IllegalArgumentException.
	 */
	public String getValue(String metadataTag) {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.valueOf(WordUtils.capitalize(metadataTag)));
		String value = "";
		if(objectValue == null) {
			value = "";
		}

		else {
			// Non-string values such as numbers are turned into text here, so the result is never
			// null.
			value = String.valueOf(objectValue);
		}
		
		return value;
	}	

	/**
	 * Generic writer addressed by property name. It resolves the enum in the same way as getValue,
	 * and the tag name is also the property name in the change event.
	 */
	public void setValue(String metadataTag, String value) throws SettingValueTagException {
		IDMetadataTypes idMetadataTypes = IDMetadataTypes.valueOf(WordUtils.capitalize(metadataTag));
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, idMetadataTypes);
		String oldValue = "";
		if(objectValue == null) {
			oldValue = "";
		}

		else {
			// A missing stored value counts as "", so writing "" over an unset field is no change
			// and is skipped.
			oldValue = String.valueOf(objectValue);
		}			
				
		// A null value never equals the old string, so passing null always triggers a write, a
		// dirty flag and an event.
		if (!oldValue.equals(value)) {
			UtilMetadata.INSTANCE.setValue(this.musicFile, idMetadataTypes, value);
			// Marks the whole model as holding unsaved data before listeners are told about the
			// new value.
			this.parent.setDataChanged(true);
			this.firePropertyChange(metadataTag, oldValue, value);
		}		
	}

	/**
	 * Delegates to the file, so it reports changes made through any setter since the file was
	 * loaded or committed.
	 */
	public Boolean isModify() {
		return this.musicFile.isModify();
	}
	
	/**
	 * Per-field check, with the tag name resolved to the enum the same way as in getValue.
	 */
	public Boolean isModify(String metadataTag) {
		return UtilMetadata.INSTANCE.isModify(this.musicFile, IDMetadataTypes.valueOf(WordUtils.capitalize(metadataTag)));
	}	
	
	/**
	 * Same lookup as isModify(String), but asks whether the field's set of alternative values has
	 * changed.
	 */
	public Boolean isModifyAlternativeValues(String metadataTag) {
		return UtilMetadata.INSTANCE.isModifyAlternativeValues(this.musicFile, IDMetadataTypes.valueOf(WordUtils.capitalize(metadataTag)));
	}	
	
	/**
	 * Cover images are cached under the artist+album key, so after setArtist or setAlbum this
	 * returns the list for the new key. It may be null when nothing is cached for that key.
	 */
	public List<Image> getCoverList() {
		return CacheCoverData.INSTANCE.getListImagesByKey(this.getGoogleStringSearchKey());
	}
	
	/**
	 * Informacion de boton de busqueda en Google.
	 */
	public String getGoogleStringSearchKey() {
		// trim only strips whitespace at the outer ends. With artist and album both empty the key
		// is "+", and with only the artist set, for example "Queen", it is "Queen+".
		return (this.getArtist() + CONCATENATOR + this.getAlbum()).trim();
	}
	
	/**
	 * Numero de pista
	 */
	public String getTrack() {
		// Like every plain text getter below, a missing value comes back as "" rather than null.
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Track);
		return objectValue == null ? "" : objectValue.toString();
	}

	/**
	 * Each text setter passes its own property name, which listeners bind to; the name must match
	 * the binding in the views.
	 */
	public void setTrack(String track) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.Track, track, "track");
	}

	/**
	 * Lista con las alternativas del valore de track.
	 */
	public Set<String> getAlternativesTrack() {
		return UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, IDMetadataTypes.Track);
	}

	/**
	 * Adds a candidate value to the alternatives set and fires "alternativesTrack" without marking
	 * the parent as changed.
	 */
	public void addAlternativesTrack(String track) throws SettingValueTagException {
		this.stringDataAdding(IDMetadataTypes.Track, track, "alternativesTrack");
	}
	
	/*
	 * Titulo
	 */
	public String getTitle() {
		// Read by getGoogleStringSearchKey indirectly only through artist and album; the title has
		// no part in the cover cache key.
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Title);
		return objectValue == null ? "" : objectValue.toString();
	}

	public void setTitle(String title) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.Title, title, "title");
	}
	
	/**
	 * Lista con las alternativas del valore del titulo
	 */
	public Set<String> getAlternativesTitle() {
		return UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, IDMetadataTypes.Title);
	}
	
	public void addAlternativesTitle(String title) throws SettingValueTagException {
		this.stringDataAdding(IDMetadataTypes.Title, title, "alternativesTitle");
	}
	
	/*
	 * artist
	 */
	public String getArtist() {
		// The artist is the first half of the cover search key, so changing it moves getCoverList
		// and getTotalCovers to another cache entry.
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Artist);
		return objectValue == null ? "" : objectValue.toString();
	}

	public void setArtist(String artist) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.Artist, artist, "artist");
	}
	
	/**
	 * Lista con las alternativas del valore del Artist
	 */
	public Set<String> getAlternativesArtist() {
		return UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, IDMetadataTypes.Artist);
	}
	
	public void addAlternativesArtist(String artist) throws SettingValueTagException {
		this.stringDataAdding(IDMetadataTypes.Artist, artist, "alternativesArtist");
	}	
	
	/*
	 * Album Artist
	 */
	public String getAlbumArtist() {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.AlbumArtist);
		return objectValue == null ? "" : objectValue.toString();
	}

	public void setAlbumArtist(String albumArtist) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.AlbumArtist, albumArtist, "albumArtist");
	}
	
	/**
	 * Lista con las alternativas del valore del Album Artist
	 */
	public Set<String> getAlternativesAlbumArtist() {
		return UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, IDMetadataTypes.AlbumArtist);
	}	
	
	public void addAlternativesAlbumArtist(String albumArtist) throws SettingValueTagException {
		this.stringDataAdding(IDMetadataTypes.AlbumArtist, albumArtist, "alternativesAlbumArtist");
	}	
	
	/*
	 * Album
	 */
	public String getAlbum() {
		// The album is the second half of the cover search key.
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Album);
		return objectValue == null ? "" : objectValue.toString();
	}

	public void setAlbum(String album) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.Album, album, "album");
	}
	
	/**
	 * Lista con las alternativas del valore del Album
	 */
	public Set<String> getAlternativesAlbum() {
		return UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, IDMetadataTypes.Album);
	}	
	
	public void addAlternativesAlbum(String album) throws SettingValueTagException {
		this.stringDataAdding(IDMetadataTypes.Album, album, "alternativesAlbum");
	}	
	
	/*
	 * Year
	 */
	public String getYear() {
		// The year is kept as text here, so any formatting or validation is left to
		// UtilMetadata.setValue.
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Year);
		return objectValue == null ? "" : objectValue.toString();
	}

	public void setYear(String year) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.Year, year, "year");
	}
	
	/**
	 * Lista con las alternativas del valore del year
	 */
	public Set<String> getAlternativesYear() {
		return UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, IDMetadataTypes.Year);
	}	
	
	public void addAlternativesYear(String year) throws SettingValueTagException {
		this.stringDataAdding(IDMetadataTypes.Year, year, "alternativesYear");
	}	
	
	/*
	 * Genre
	 */
	public String getGenre() {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Genre);
		return objectValue == null ? "" : objectValue.toString();
	}

	public void setGenre(String genre) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.Genre, genre, "genre");
	}
	
	/**
	 * Lista con las alternativas del valore del Genre.
	 */
	public Set<String> getAlternativesGenre() {
		return UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, IDMetadataTypes.Genre);
	}	
	
	public void addAlternativesGenre(String genre) throws SettingValueTagException {
		this.stringDataAdding(IDMetadataTypes.Genre, genre, "alternativesGenre");
	}	
	
	/*
	 * Comments
	 */
	public String getComments() {
		// Comments have alternatives too, but setAllFirstAlternatives and thereIsAlternatives
		// leave them out.
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Comments);
		return objectValue == null ? "" : objectValue.toString();
	}

	public void setComments(String comments) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.Comments, comments, "comments");
	}
		
	/**
	 * Lista con las alternativas del valore de los comentarios.
	 */
	public Set<String> getAlternativesComments() {
		return UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, IDMetadataTypes.Comments);
	}	
	
	public void addAlternativesComments(String comments) throws SettingValueTagException {
		this.stringDataAdding(IDMetadataTypes.Comments, comments, "alternativesComments");
	}	
	
	/*
	 * Total Covers
	 */
	public String getTotalCovers() {
		// The count is built from the covers cache, not from the TotalCovers value stored in the
		// file. For example, 3 images from disk and 5 cached for the current key give "8"; with no
		// cached list for the key, only the 3 disk images count.
		int totalCovers = CacheCoverData.INSTANCE.getListImageHardDisk().size();
		List<Image> listImage = CacheCoverData.INSTANCE.getListImagesByKey(this.getGoogleStringSearchKey());
		if (listImage != null) {
			totalCovers = totalCovers + listImage.size();
		}
		
		return String.valueOf(totalCovers);
	}

	public void setTotalCovers(int totalCovers) {
		// The stored count is unboxed in the comparison, so equal counts cause no write and no
		// event.
		Integer oldValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.TotalCovers);
		if (oldValue.intValue() != totalCovers) {
			// The count is written straight on the metadata object instead of through
			// UtilMetadata.setValue, and the parent is not marked as changed.
			MetadataTotalCovers metadata = (MetadataTotalCovers) this.musicFile.getMetadataContainer().getMetadataByIDMetadataType(IDMetadataTypes.TotalCovers);
			metadata.setValue(totalCovers);
			this.firePropertyChange("totalCovers", oldValue, totalCovers);
		}		
	}

	/*
	 * Track Length
	 */
	public String getTrackLength() {
		// The stored length is a number of seconds; DataFormatMinutesLength turns it into the
		// display text.
		Integer nunSeconds = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.TrackLength);
		return nunSeconds == null ? "" : new DataFormatMinutesLength().format(nunSeconds);
	}

	/*
	 * Size
	 */
	public String getSize() {
		// The size is read as a Long and shown through the megabyte formatter; a missing size
		// becomes "".
		Long size = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Size);
		return size == null ? "" : new DataFormatMegaBytesSize().format(size);
	}

	/*
	 * Lirycs
	 */
	public String getLyrics() {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Lyrics);
		return objectValue == null ? "" : objectValue.toString();
	}

	/**
	 * Lyrics have no set of alternatives and are not touched by setAllFirstAlternatives.
	 */
	public void setLyrics(String text) throws SettingValueTagException {
		this.stringDataSetter(IDMetadataTypes.Lyrics, text, "lyrics");
	}
		
	/*
	 * File name
	 */
	public String getFileName() {
		// commit logs this value to name the file being saved.
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.FileName);
		return objectValue == null ? "" : objectValue.toString();
	}

	public void setFileName(String text) throws SettingValueTagException  {
		// Changes the FileName tag itself, which also changes the fallback returned by
		// getNewFileName.
		this.stringDataSetter(IDMetadataTypes.FileName, text, "fileName");
	}	
	
	/*
	 * newFileName
	 */
	public String getNewFileName() {
		// Null and empty are treated the same, so clearing the new name shows the current file
		// name again.
		if (this.newFileName == null || this.newFileName.isEmpty()) {
			return this.getFileName();
		}
		
		else {
			return this.newFileName;
		}
	}
	
	/**
	 * Only this model's field is changed; the file's metadata is untouched and the parent is not
	 * marked as changed.
	 */
	public void setNewFileName(String newName) {
		String oldValue = this.newFileName;
		this.newFileName = newName;
		this.firePropertyChange("newFileName", oldValue, newName);
	}	
	
	/*
	 * Carga imagen y guarda en un modelo de tipo Image
	 */
	public Image getCover() {
		// The cover bytes are decoded only while no original image is held. After a failed decode
		// the field stays null, so the next call tries again.
		if (this.originalImage == null) {
			byte[] byteArray = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Cover);
			if (byteArray != null) {
				try {
					this.originalImage = SWTResourceImagesManager.newImage(byteArray);
					// Captures the original pixel size before any resize, for example "1200 x
					// 1200" for a square cover.
					this.originalImageResolutionText = this.originalImage.getImageData().width + " x " + this.originalImage.getImageData().height;
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("[PMMusicFile] - getCover - hemos leido una portada, del fichero " + this.getMusicFile().getPath() + " con tamaño "  + this.originalImageResolutionText);
					}
				}
				
				catch(Throwable e) {
					// Any failure in decoding or logging leaves both images null, so the method
					// returns null instead of throwing.
					LOGGER.error(e.getMessage(), e.getCause());
					this.resizeImage = null;
					this.originalImage = null;
				}
			}
		}
	
		// Si hemos de pintar la imagen
		if (this.resizeImage == null && this.originalImage != null) {
			// The resized copy is built once per original image and reused after that. A change of
			// viewer size has no effect until setCover clears resizeImage.
			this.resizeImage = SWTResourceImagesManager.resize(this.originalImage, this.parent.getPmAlternativesSetSection().getImageViewerSizeX(), this.parent.getPmAlternativesSetSection().getImageViewerSizeY());
			// The event always uses "" as its old value and fires each time a new resized copy is
			// built, including the first display of a cover read from the file.
			this.firePropertyChange("originalImageResolutionText", "", this.originalImageResolutionText);
		}		
		
		// Both checks are needed, because resizeImage stays null when the file has no cover.
		if (LOGGER.isDebugEnabled() && this.resizeImage != null) {
			LOGGER.debug("[PMMusicFile] - getCover. Pintando la portada con el tamaño '"+ this.resizeImage.getImageData().width + "x" + this.resizeImage.getImageData().height);
		}	
		
		return this.resizeImage;
	}

	/**
	 * Carga imagen y guarda en un modelo de tipo Image y un byte[]
	 */
	public void setCover(Image image) throws SettingValueTagException {
		// A null image is ignored: the current cover, images and resolution text all stay as they
		// are.
		if (image == null) {
			return;
		}
		
		else {
			// The image is re-encoded as PNG, and this encoding is what gets stored in the file; a
			// null result leaves everything unchanged.
			byte[] byteArray = SWTResourceImagesManager.newImagePNGAsByteArray(image);
			if (byteArray != null) {
				// The given image becomes the original without copying it, so the caller and this
				// model now share the same SWT Image.
				this.originalImage = image;
				this.resizeImage = null; //Para que la vuelva a generar en el getter
				this.originalImageResolutionText = this.originalImage.getImageData().width + " x " + this.originalImage.getImageData().height;
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("[PMMusicFile] - setCover - estableciendo portada en formato PNG, en el fichero " + this.getMusicFile().getPath() + " con tamaño "  + this.originalImageResolutionText);
				}
				
				// Listeners learn the new resolution before the cover bytes are written to the
				// metadata.
				this.firePropertyChange("originalImageResolutionText", "", this.originalImageResolutionText);
				// The stored cover is always tagged "image/png" to match the encoding done above,
				// whatever format the image came from.
				this.imageDataSetter(IDMetadataTypes.Cover, byteArray, "cover", "image/png");
			}
		}
	}
	
	/*
	 * Format
	 */
	public String getFormat() {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Format);
		return objectValue == null ? "" : objectValue.toString();
	}
	
	public void setFormat(final String value) {
		// The stored value is read into a String variable, and the event goes from it to the given
		// value.
		String oldValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Format);
		// Only listeners are notified; the Format value in the file stays as it is. The same holds
		// for the other technical setters below.
		this.firePropertyChange("format", oldValue, value);
	}
	
	/*
	 * Channels
	 */
	public String getChannels() {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Channels);
		return objectValue == null ? "" : objectValue.toString();
	}
		
	public void setChannels(final String value) {
		String oldValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.Channels);
		this.firePropertyChange("channels", oldValue, value);
	}	
	
	/*
	 * BitRate
	 */
	public String getBitRate() {
		// The bit rate is read as a Long and shown through DataFormatBitRate; a missing value
		// becomes "".
		Long bitRate = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.BitRate);
		return bitRate == null ? "" : new DataFormatBitRate().format(bitRate);
	}
		
	public void setBitRate(final String bitRate) {
		// The old value is passed as the raw stored object, while the new one is the given string.
		Object oldValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.BitRate);
		this.firePropertyChange("bitRate", oldValue, bitRate);
	}	
	
	/*
	 * EncodingType
	 */
	public String getEncodingType() {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.EncodingType);
		return objectValue == null ? "" : objectValue.toString();
	}
		
	public void setEncodingType(final String value) {
		String oldValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.EncodingType);
		this.firePropertyChange("encodingType", oldValue, value);
	}	
	
	/*
	 * ID3
	 */
	public String getID3() {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.ID3);
		return objectValue == null ? "" : objectValue.toString();
	}
		
	public void setID3(final String value) {
		String oldValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.ID3);
		this.firePropertyChange("ID3", oldValue, value);
	}	

	/*
	 * ModificationDate
	 */
	public String getModificationDate() {
		Object objectValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.ModificationDate);
		return objectValue == null ? "" : objectValue.toString();
	}
		
	public void setModificationDate(final String value) {
		String oldValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.ModificationDate);
		this.firePropertyChange("modificationDate", oldValue, value);
	}	
	
	/*
	 * SampleRate
	 */
	public String getSampleRate() {
		// The sample rate is read as an Integer and shown through DataFormatHertz.
		Integer sampleRate = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.SampleRate);
		return sampleRate == null ? "" : new DataFormatHertz().format(sampleRate);
	}
	
	public void setSampleRate(final String value) {
		// The raw stored number is the old value in the event, and the caller's text is the new
		// one.
		Object oldValue = UtilMetadata.INSTANCE.getValue(this.musicFile, IDMetadataTypes.SampleRate);
		this.firePropertyChange("sampleRate", oldValue, value);
	}	
	
	/**
	 * Toma por defecto todos los valores alternativos como los valores por defecto al fichero
	 */
	public void setAllFirstAlternatives() {	
		/*
		 * Ponemos el primer elemento de la alternativa si no hay nada ya establecido
		 */
		if (this.getAlbum().isEmpty() && this.getAlternativesAlbum().iterator().hasNext()) {
			// Fills only empty fields. "First" is the first element of the Set's iteration order,
			// so which candidate wins depends on the Set that UtilMetadata returns.
			try {
				// Goes through setAlbum, so a real change marks the parent as changed and fires
				// "album". It also changes the cover search key for later calls.
				this.setAlbum( this.getAlternativesAlbum().iterator().next() );
			} 
			
			catch (SettingValueTagException e) {
				// A failure on one field is logged and the remaining fields are still tried.
				LOGGER.error("[PMMusicFile] - setAllFirstAlternatives - Error estableciendo alternativa :" + e.getMessage(), e.getCause());
			}
		}	
		
		/*
		 * Ponemos el primer elemento de la alternativa si no hay nada ya establecido
		 */		
		if (this.getAlbumArtist().isEmpty() && this.getAlternativesAlbumArtist().iterator().hasNext()) {
			// Same rule for album artist: take the first candidate only if the current value is
			// "".
			try {
				this.setAlbumArtist( this.getAlternativesAlbumArtist().iterator().next() );
			} 
			
			catch (SettingValueTagException e) {
				LOGGER.error("[PMMusicFile] - setAllFirstAlternatives - Error estableciendo alternativa :" + e.getMessage(), e.getCause());
			}
		}			
		
		/*
		 * Ponemos el primer elemento de la alternativa si no hay nada ya establecido
		 */		
		if (this.getArtist().isEmpty() && this.getAlternativesArtist().iterator().hasNext()) {
			// Filling the artist also changes the cover search key used by getCoverList and
			// getTotalCovers.
			try {
				this.setArtist(this.getAlternativesArtist().iterator().next() );
			} 
			
			catch (SettingValueTagException e) {
				LOGGER.error("[PMMusicFile] - setAllFirstAlternatives - Error estableciendo alternativa :" + e.getMessage(), e.getCause());
			}
		}		
		
		/*
		 * Ponemos el primer elemento de la alternativa si no hay nada ya establecido
		 */		
		if (this.getGenre().isEmpty() && this.getAlternativesGenre().iterator().hasNext()) {
			// Genre follows the same empty-then-first-candidate rule.
			try {
				this.setGenre(this.getAlternativesGenre().iterator().next() );
			} 
			
			catch (SettingValueTagException e) {
				LOGGER.error("[PMMusicFile] - setAllFirstAlternatives - Error estableciendo alternativa :" + e.getMessage(), e.getCause());
			}
		}		
		
		/*
		 * Ponemos el primer elemento de la alternativa si no hay nada ya establecido
		 */		
		if (this.getTitle().isEmpty() && this.getAlternativesTitle().iterator().hasNext()) {
			// Title follows the same rule; its property event is "title".
			try {
				this.setTitle(this.getAlternativesTitle().iterator().next() );
			} 
			
			catch (SettingValueTagException e) {
				LOGGER.error("[PMMusicFile] - setAllFirstAlternatives - Error estableciendo alternativa :" + e.getMessage(), e.getCause());
			}
		}	
		
		/*
		 * Ponemos el primer elemento de la alternativa si no hay nada ya establecido
		 */		
		if (this.getTrack().isEmpty() && this.getAlternativesTrack().iterator().hasNext()) {
			// Track follows the same rule; the candidate is stored as given, with no number
			// parsing here.
			try {
				this.setTrack(this.getAlternativesTrack().iterator().next() );
			} 
			
			catch (SettingValueTagException e) {
				LOGGER.error("[PMMusicFile] - setAllFirstAlternatives - Error estableciendo alternativa :" + e.getMessage(), e.getCause());
			}
		}			
		
		/*
		 * Ponemos el primer elemento de la alternativa si no hay nada ya establecido
		 */		
		if (this.getYear().isEmpty() && this.getAlternativesYear().iterator().hasNext()) {
			// Year is the last of the seven fields handled; comments and lyrics are never filled
			// here.
			try {
				this.setYear(this.getAlternativesYear().iterator().next() );
			} 
			
			catch (SettingValueTagException e) {
				LOGGER.error("[PMMusicFile] - setAllFirstAlternatives - Error estableciendo alternativa :" + e.getMessage(), e.getCause());
			}
		}		
	}
	
	/**
	 * Comprueba si hay alguna información alternativa para lo campos 'principales'
	 */
	public boolean thereIsAlternatives() {
		// Checks the same seven fields as setAllFirstAlternatives. The check is true when at least
		// one field has a candidate, even if that field is already filled.
		return (this.getAlternativesAlbum().iterator().hasNext() || this.getAlternativesAlbumArtist().iterator().hasNext() ||
				this.getAlternativesArtist().iterator().hasNext() || this.getAlternativesGenre().iterator().hasNext() || 
				this.getAlternativesTitle().iterator().hasNext()  || this.getAlternativesTrack().iterator().hasNext() || 
				this.getAlternativesYear().iterator().hasNext());
	}
	
	/**
	 * Devuelve el valor correspondiente a los datos que se estan buscando en Internet
	 */
	public synchronized String getFindingData() {
		// The field is volatile and the getter is synchronized with setFindingData, so a lookup
		// running on another thread and the UI thread both see the latest marker.
		return this.findingData;
	}
	
	/**
	 * Metodo auxiliar
	 */
	private void stringDataSetter(final IDMetadataTypes idMetadataTypes, final String newValue, final String propertyName) throws SettingValueTagException {	
		// The stored value is read as a String; a missing value counts as "".
		String value = UtilMetadata.INSTANCE.getValue(this.musicFile, idMetadataTypes);
		// Reading into a String treats the stored value as text; a missing value counts as "".
		String oldValue = "";
		if(value == null) {
			oldValue = "";
		}

		else {
			oldValue = value;
		}
		
		// For example, a stored "1999" and a new "1999" does nothing, while "2000" writes, marks
		// the parent as changed and fires the property with old "1999" and new "2000".
		if (!oldValue.equals(newValue)) {
			UtilMetadata.INSTANCE.setValue(this.musicFile, idMetadataTypes, newValue);
			this.parent.setDataChanged(true);
			this.firePropertyChange(propertyName, oldValue, newValue);
		}
	}
	
	/**
	 * Metodo auxiliar
	 */
	private void stringDataAdding(final IDMetadataTypes idMetadataTypes, final String data, final String propertyName) throws SettingValueTagException {	
		// The set is read before and after the addition so the event carries both states.
		Set<String> oldList = UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, idMetadataTypes);
		UtilMetadata.INSTANCE.addAlternativeValueList(this.musicFile, idMetadataTypes, data);
		Set<String> newList = UtilMetadata.INSTANCE.getAlternativeValueList(this.musicFile, idMetadataTypes);
		// Adding a candidate fires an event but does not mark the parent as changed.
		this.firePropertyChange(propertyName, oldList, newList);
	}	
	
	/**
	 * Metodo auxiliar
	 */
	private void imageDataSetter(final IDMetadataTypes idMetadataTypes, final byte[] newValue, final String propertyName, final String mimeType) throws SettingValueTagException {	
		// Unlike the text setter, no comparison is made, so setting the same picture again still
		// writes and fires.
		UtilMetadata.INSTANCE.setValue(this.musicFile, idMetadataTypes, newValue);
		MetadataCover metadataCover = (MetadataCover) this.musicFile.getMetadataContainer().getMetadataByIDMetadataType(IDMetadataTypes.Cover);
		// The cover metadata object is fetched after the bytes are set so its mime type matches
		// the new content.
		metadataCover.setMimeType(mimeType);
		this.parent.setDataChanged(true);
		// The old value is passed as null, since the previous cover bytes are never read here.
		this.firePropertyChange(propertyName, null, newValue);
	}
	
	/*
	 * toString
	 */
	@Override
	public String toString() {
		// Building the text calls every getter, so it reads the covers cache for the current key
		// and takes the findingData lock.
		StringBuilder builder = new StringBuilder();
		builder.append("PMMusicFile [getFindingData()=");
		builder.append(getFindingData());
		builder.append(", getGoogleStringSearchKey()=");
		builder.append(getGoogleStringSearchKey());
		builder.append(", getTrack()=");
		builder.append(getTrack());
		builder.append(", getAlternativesTrack()=");
		builder.append(getAlternativesTrack());
		builder.append(", getTitle()=");
		builder.append(getTitle());
		builder.append(", getAlternativesTitle()=");
		builder.append(getAlternativesTitle());
		builder.append(", getArtist()=");
		builder.append(getArtist());
		builder.append(", getAlternativesArtist()=");
		builder.append(getAlternativesArtist());
		builder.append(", getAlbumArtist()=");
		builder.append(getAlbumArtist());
		builder.append(", getAlternativesAlbumArtist()=");
		builder.append(getAlternativesAlbumArtist());
		builder.append(", getAlbum()=");
		builder.append(getAlbum());
		builder.append(", getAlternativesAlbum()=");
		builder.append(getAlternativesAlbum());
		builder.append(", getYear()=");
		builder.append(getYear());
		builder.append(", getAlternativesYear()=");
		builder.append(getAlternativesYear());
		builder.append(", getGenre()=");
		builder.append(getGenre());
		builder.append(", getAlternativesGenre()=");
		builder.append(getAlternativesGenre());
		builder.append(", getTrackLength()=");
		builder.append(getTrackLength());
		builder.append(", getSize()=");
		builder.append(getSize());
		builder.append(", getTotalCovers()=");
		builder.append(getTotalCovers());
		builder.append(", getFileName()=");
		builder.append(getFileName());
		builder.append(", getNewFileName()=");		
		builder.append(getNewFileName());
		builder.append(", getFormat()=");
		builder.append(getFormat());
		builder.append(", getChannels()=");
		builder.append(getChannels());
		builder.append(", getBitRate()=");
		builder.append(getBitRate());
		builder.append(", getEncodingType()=");
		builder.append(getEncodingType());
		builder.append(", getID3()=");
		builder.append(getID3());
		builder.append(", getModificationDate()=");
		builder.append(getModificationDate());
		builder.append(", getSampleRate()=");
		builder.append(getSampleRate());
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Establece el valor del atributo 'findingData'
	 */
	private synchronized void setFindingData(String value) {
		// Runs under the same lock as getFindingData, so the old value reported in the event is
		// the one actually replaced.
		String oldValue = this.findingData;
		this.findingData = value;
		this.firePropertyChange("findingData", oldValue, value);
	}
	
	/*
	 * Getters & Setters
	 */
	public String getOriginalImageResolutionText() {
		// Returns null until a cover has been decoded by getCover or given to setCover.
		return originalImageResolutionText;
	}

	public void setOriginalImageResolutionText(String originalImageResolutionText) {
		// Stores the text without firing "originalImageResolutionText", and the next getCover or
		// setCover overwrites it.
		this.originalImageResolutionText = originalImageResolutionText;
	}
}
