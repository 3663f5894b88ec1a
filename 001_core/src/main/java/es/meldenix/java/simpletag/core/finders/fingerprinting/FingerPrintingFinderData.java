package es.meldenix.java.simpletag.core.finders.fingerprinting;

import es.meldenix.java.simpletag.core.webservices.clients.acoustid.AcoustIDResponse;

import java.util.LinkedList;
import java.util.List;

/**
 * Información de una huella musical obtenida de un fichero
 * 
 */
public class FingerPrintingFinderData {

	/**
	 * Starts empty, and each addAcoustIDResponse appends one entry. getDataList returns this same
	 * list, so callers see later additions and can modify it.
	 */
	private final List<Data> dataList;
	/**
	 * Valor de la huella musical obtenida
	 */
	private final String fingerPrinting;

	/**
	 * Información de una huella musical
	 */
	public class Data {
		public String tracno;
		public String year;
		public String genre;
		public String artist;
		public String albumartist;
		public String album;
		public String title;
		public String discno;
	}

	/**
	 * Constructor
	 * 
	 * @param dataList
	 * @param fingerPrinting
	 */
	private FingerPrintingFinderData(List<Data> dataList, String fingerPrinting) {
		super();
		this.dataList = dataList;
		this.fingerPrinting = fingerPrinting;
	}

	/**
	 * Construir una instancia de esta clase
	 * 
	 * @param fingerPrinting
	 *            Valor de la huella musical
	 * @return Instancia lista para usar
	 */
	public static FingerPrintingFinderData newInstance(String fingerPrinting) {
		// The constructor is private, so every instance starts from a fresh empty list.
		List<Data> dataList = new LinkedList<>();
		return new FingerPrintingFinderData(dataList, fingerPrinting);
	}

	/**
	 * Añadir los metadatos de la respuesta de AcoustIDResponse como una entrada
	 * de metadatos correspondiente a la huella musical con la que se ha
	 * obtenido
	 * 
	 * @param acoustIDResponse
	 */
	public void addAcoustIDResponse(AcoustIDResponse acoustIDResponse) {
		// Copies every field of the response, discno included, even though the metadata updater
		// does not map it. Values are stored as returned, nulls included.
		Data data = new Data();
		data.album = acoustIDResponse.getAlbum();
		data.albumartist = acoustIDResponse.getAlbumartist();
		data.artist = acoustIDResponse.getArtist();
		data.discno = acoustIDResponse.getDiscno();
		data.genre = acoustIDResponse.getGenre();
		data.title = acoustIDResponse.getTitle();
		data.tracno = acoustIDResponse.getTracno();
		data.year = acoustIDResponse.getYear();
		// Estalecer la información en la lista de metadatos
		dataList.add(data);
	}

	/**
	 * @return Datos obtenidos por huella musical
	 */
	public List<Data> getDataList() {
		return dataList;
	}

	/**
	 * @return Valor de la huella musical
	 */
	public String getFingerPrinting() {
		return fingerPrinting;
	}

}
