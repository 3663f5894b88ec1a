package es.meldenix.java.simpletag.core.finders.fingerprinting;

import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.finders.fingerprinting.events.FingerPrintingEvent;
import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.metadata.Metadata;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.webservices.clients.acoustid.AcoustIDFingerPrintingQuery;
import es.meldenix.java.simpletag.core.webservices.clients.acoustid.AcoustIDParametersRequest;
import es.meldenix.java.simpletag.core.webservices.clients.acoustid.AcoustIDResponse;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Clase que se conecta con AcoustID y realiza la consulta de huella musical para
 * a partir de ella obtener los metadatos de un fichero.
 *
 */
public class FingerPrintingFinderAcoustId extends FingerPrintingFinder {

	protected static final Logger	LOGGER				= Logger.getLogger(FingerPrintingFinderAcoustId.class);
	/**
	 * Tiempo de espera en milisegundos entre 2 búsquedas de AcoustId
	 */
	private static final long						MS_BETWEEND_FIND	= 334;

	/**
	 * Wraps the single file in a list. Listeners still get the batch start and finish
	 * notifications, and the query still waits out the pause first.
	 */
	public void findAllAndUpdate(MusicFile musicFile) throws InterruptedException, IOException {
		List<MusicFile> listMusicFile = new LinkedList<>();
		listMusicFile.add(musicFile);
		findAllAndUpdate(listMusicFile);
	}

	/**
	 * Queries AcoustID for each file in list order, adds the returned values as alternatives to
	 * the file's metadata, and notifies listeners. An empty list still fires the start and finish
	 * notifications. An exception from the sleep or the query ends the loop before the finish
	 * notification is sent.
	 */
	public void findAllAndUpdate(List<MusicFile> listMusicFile) throws InterruptedException, IOException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[FingerPrintingFinderAcoustId - findAllAndUpdate] - "
					+ "++++++ Buscando huellas musicales en AcoustID para '" + listMusicFile.size()
					+ "' ficheros - ++++++");
		}
		// Informar a los oyentes que se ha comenzado a buscar todo
		notifyOnFingerPrintingFindAllStartSearchListeners();

		// The pause runs before every query, the first one included, so n files take at least n ×
		// 334 ms. For example, 10 files spend about 3.3 s sleeping.
		for (MusicFile musicFile : listMusicFile) {
			// Esperar entre consultas a AcoustID
			Thread.sleep(MS_BETWEEND_FIND);
			// Crear los parámetros para realizar la consulta a la API
			AcoustIDParametersRequest acoustIDParametersRequest = AcoustIDParametersRequest.newInstance(
					CoreMessages.getInstance().getMessage("acoustid.api.key"), musicFile.getPath());
			// Informar a los oyentes que se ha comenzado a buscar en este
			// musicFile
			notifyOnFingerPrintingStartSearchListeners();
			// Crear el cliente
			AcoustIDFingerPrintingQuery query = new AcoustIDFingerPrintingQuery();
			// Realizar la consulta y obtener los resultados
			AcoustIDResponse acoustIDResponse = query.makeQuery(acoustIDParametersRequest);

			// Only a non-empty response updates metadata and fires the found event. An empty
			// response is only logged.
			if (!acoustIDResponse.isEmpty()) {
				// Si se han obtenido resutlados para el fichero, actualizar sus
				// metadatos
				List<Metadata<?>> updatedList = updater(musicFile, acoustIDResponse);

				// An empty updatedList means no alternative value changed. The found event below
				// fires in either case.
				if (!updatedList.isEmpty()) {
					// Se han actualizado datos sobre musicFile
					logUpdatedList(updatedList, musicFile);
				} else {
					// El fichero ya tiene todos sus datos con información
					LOGGER.warn("[FingerPrintingFinderAcoustId - findAllAndUpdate] - Huella musical "
							+ "encontrada! aunque el fichero '" + musicFile.getPath()
							+ "' tiene todos sus datos completos");
				}
				// Aunque uno pudiera no tener todos su metadatos
				// lo informamos a los oyentes de la clase
				FingerPrintingFinderData fingerPrintingFinderData = maper(acoustIDResponse,
						acoustIDParametersRequest.getFingerPrint());
				// Informar a los oyentes que se ha encontrado un finger
				// printing
				notifyOnFingerPrintingFoundListeners(new FingerPrintingEvent(fingerPrintingFinderData, musicFile));
			} else {
				// No se han encontrado huellas para este fichero
				LOGGER.warn("[FingerPrintingFinderAcoustId - findAllAndUpdate] - No se han "
						+ "encontrado huellas musicales para el fichero '" + musicFile.getPath() + "'");
			}
		}
		LOGGER.debug("[FingerPrintingFinderAcoustId - findAllAndUpdate] - ++++++ Fin de la "
				+ "busqueda de huellas musicales en AcoustID ++++++");
		// Informar a los oyentes que se ha finalizado la busqueda
		notifyOnFingerPrintingFindAllFinishSearch();
	}

	/**
	 * Builds a new FingerPrintingFinderData whose single entry is this response, tied to the
	 * fingerprint computed for the request.
	 */
	private FingerPrintingFinderData maper(AcoustIDResponse acoustIDResponse, String fingerPrinting) {
		FingerPrintingFinderData fingerPrintingFinderData = FingerPrintingFinderData.newInstance(fingerPrinting);
		fingerPrintingFinderData.addAcoustIDResponse(acoustIDResponse);
		return fingerPrintingFinderData;
	}

	/**
	 * Actualizar los metadatos de musicFile con la información obtenida en
	 * acoustIDResponse
	 * 
	 * @param musicFile
	 *            Información de un fichero
	 * @param acoustIDResponse
	 *            Información de la respuesta dada por acoustid
	 * @return Lista de metadatos que se han actualizado despues del proceso
	 */
	private List<Metadata<?>> updater(MusicFile musicFile, AcoustIDResponse acoustIDResponse) {
		// Only metadata whose type has a branch in getStringValueByMetadata, and for which the
		// response holds a non-null value, is touched.
		List<Metadata<?>> updatedList = new LinkedList<>();
		// Obtener los metadatos del fichero
		for (Metadata<?> metadata : musicFile.getMetadataContainer().values()) {
			// Obtener datos de acousid-resonse para este metadata
			String otherValue = getStringValueByMetadata(acoustIDResponse, metadata.getIDMetadataType());
			// The cast below assumes every mapped type holds a String value. The generic type is
			// not checked at runtime.
			if (otherValue != null) {
				// Se ha obtenido una equivalencia a un metadata del fichero
				// por lo tanto lo añadimos como valor alternativo
				@SuppressWarnings("unchecked")
				Metadata<String> stringMetadata = (Metadata<String>) metadata;
				stringMetadata.addAlternativeValue(otherValue);
				// Metadata counts as updated only when isModifyAlternativeValues reports a change
				// after the add.
				if (stringMetadata.isModifyAlternativeValues()) {
					// Ha sido modificado
					updatedList.add(metadata);
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("[FingerPrintingFinderAcoustId - updater] - "
								+ "mapResponseToMusicFile . Estableciendo en el fichero '"
								+ musicFile.getFile().getAbsolutePath() + "' el valor alternativo " + "'"
								+ otherValue + "' " + "para el campo '" + metadata.getIDMetadataType() + "'");
					}
				}
			}
		}
		return updatedList;
	}

	/**
	 * Obtener el valor de la variable de texto por el metadato
	 * 
	 * @param acoustIDResponse
	 *            Información de AcoustID
	 * @param idMetadataTypes
	 *            Metadato asociado al valor a obtener
	 * @return Valor del metadatos
	 */
	private String getStringValueByMetadata(AcoustIDResponse acoustIDResponse, IDMetadataTypes idMetadataTypes) {
		// Types without a branch here always give null, so updater leaves them untouched. The
		// response's disc number is never mapped here.
		String value = null;
		if (idMetadataTypes.equals(IDMetadataTypes.Album)) {
			value = acoustIDResponse.getAlbum();
		} else if (idMetadataTypes.equals(IDMetadataTypes.AlbumArtist)) {
			value = acoustIDResponse.getAlbumartist();
		} else if (idMetadataTypes.equals(IDMetadataTypes.Artist)) {
			value = acoustIDResponse.getArtist();
		} else if (idMetadataTypes.equals(IDMetadataTypes.Genre)) {
			value = acoustIDResponse.getGenre();
		} else if (idMetadataTypes.equals(IDMetadataTypes.Title)) {
			value = acoustIDResponse.getTitle();
		} else if (idMetadataTypes.equals(IDMetadataTypes.Track)) {
			value = acoustIDResponse.getTracno();
		} else if (idMetadataTypes.equals(IDMetadataTypes.Year)) {
			value = acoustIDResponse.getYear();
		}
		return value;
	}

	/**
	 * MOstrar por el logger la lista de metadatos actualizados para una
	 * musicfile
	 * 
	 * @param updatedList
	 *            Lista de metadatos actualizados
	 * @param musicFile
	 *            Fichero al que se han actualidado sus metadatos
	 */
	private void logUpdatedList(List<Metadata<?>> updatedList, MusicFile musicFile) {
		// With two entries the output reads "{[ Album --> [...]],[ Title --> [...]],}". Every
		// entry is followed by a comma, the last one included.
		StringBuilder output = new StringBuilder();
		output.append("[FingerPrintingFinderAcoustId] -  Se han encontrado para el fichero '"
				+ musicFile.getFile().getName() + "' los datos siguientes: {");
		for (Metadata<?> metadata : updatedList) {
			// Obtener campo
			output.append("[ " + metadata.getIDMetadataType().name() + " --> "
					+ metadata.getAlternativeValueList() + "]");
			// Separado por ,
			output.append(",");
		}
		output.append("}");
		LOGGER.info(output);
	}

}
