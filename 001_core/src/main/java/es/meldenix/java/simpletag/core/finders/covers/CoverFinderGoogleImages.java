/*
 * Searches Google Images for covers for a batch of music files using one shared search text and
 * records how many images came back in each file's TotalCovers metadata. The one-file and
 * two-argument forms end in the three-argument form with overrideCover true. For each file, the
 * count is reset to 0 and the search is skipped when a cover exists and overriding is off.
 * Otherwise the method pauses, then queries when the text has at least two characters. Start and
 * finish notifications inherited from CoverFinder bracket the whole run.
 */
package es.meldenix.java.simpletag.core.finders.covers;

import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.finders.covers.events.CoverFinderImagesEvent;
import es.meldenix.java.simpletag.core.metadata.MetadataCover;
import es.meldenix.java.simpletag.core.metadata.MetadataTotalCovers;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.webservices.clients.googleimage.GoogleImageParametersRequest;
import es.meldenix.java.simpletag.core.webservices.clients.googleimage.GoogleImageQuery;
import es.meldenix.java.simpletag.core.webservices.clients.googleimage.GoogleImageResponse;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class CoverFinderGoogleImages extends CoverFinder {

    protected static final Logger LOGGER                    = Logger.getLogger(CoverFinderGoogleImages.class);
    /**
     * Delay in milliseconds before each file that is to be searched, spacing consecutive requests
     * in a batch.
     */
    private static final long     MS_BETWEEND_FIND          = 550;
    /**
     * Result count passed into every request this class builds.
     */
    private static final int      DEFAULT_NUMBER_OF_RESULTS = 2;

    /**
     * Busqueda de imagen para un unico fichero
     * 
     * 
     * @param musicFile
     * @param textToSearch
     * @throws InterruptedException
     */
    public void findAllAndUpdate(MusicFile musicFile, String textToSearch)
            throws InterruptedException {
        // Wraps the single file in a list so it follows the same batch path, including the start
        // and finish notifications.
        List<MusicFile> listMusicFile = new LinkedList<MusicFile>();
        listMusicFile.add(musicFile);
        findAllAndUpdate(listMusicFile, textToSearch);
    }

    public void findAllAndUpdate(List<MusicFile> listMusicFile,
            String textToSearch) throws InterruptedException {

        // Defaults to overriding, so every file is searched whether or not it already has a cover.
        findAllAndUpdate(listMusicFile, textToSearch, true);
    }

    /**
     * Busca una imagen nueva para cada fichero
     * 
     * @param listMusicFile
     * @param textToSearch
     * @param overrideCover
     *            : Sobreescribir la portada
     * @throws InterruptedException
     */
    public void findAllAndUpdate(List<MusicFile> listMusicFile,
            String textToSearch, boolean overrideCover)
            throws InterruptedException {
        // Sums images over all files, not files with a hit: two searched files getting 2 images
        // each give 4.
        int totalCoversFound = 0;

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[CoverFinderGoogleImages - findAllAndUpdate] - ++++++ Buscando portadas en Google Images con la cadena '"
                    + textToSearch + "'");
        }

        notifyOnCoverFindAllStartSearchListeners();

        for (MusicFile musicFile : listMusicFile) {
            // The count is zeroed first, so a file that is skipped or gets no results ends with 0
            // rather than an earlier count.
            MetadataTotalCovers metadataTotalCovers = (MetadataTotalCovers) musicFile.getMetadataContainer().getMetadataByName(
                    IDMetadataTypes.TotalCovers.getName());
            // Inicializar
            metadataTotalCovers.setValue(0);

            boolean findCover = false;
            // Si el metadato ya tiene valor
            MetadataCover metadataCover = (MetadataCover) musicFile.getMetadataContainer().getMetadataByName(
                    IDMetadataTypes.Cover.getName());

            // With overriding off, only a file whose Cover value is null gets searched.
            if (overrideCover) {
                // Si se sobreescribe se busca
                findCover = true;
            } else {
                if (metadataCover.getValue() == null) {
                    findCover = true;
                } // Else ya tiene portada asignada
            }

            // The pause comes before the length check, so a file skipped for a short text still
            // waits 550 ms. An interrupt ends the batch with InterruptedException: later files are
            // left alone and no finish notification is sent.
            if (findCover) {
                // Pausa entre busquedas
                Thread.sleep(MS_BETWEEND_FIND);

                // Length above 1 means at least two characters, and a null text throws
                // NullPointerException. Because the text is the same for every file, each searched
                // file sends an identical query.
                if (textToSearch.length() > 1) {
                    GoogleImageParametersRequest googleImageParametersRequest = GoogleImageParametersRequest.newInstance(
                            textToSearch, DEFAULT_NUMBER_OF_RESULTS);

                    GoogleImageQuery query = new GoogleImageQuery();
                    notifyOnConverStartSearchListeners(textToSearch);
                    GoogleImageResponse googleImageResponse = query.makeQuery(googleImageParametersRequest);

                    // An empty response only logs a warning, so the file keeps the 0 set above and
                    // no found event is fired.
                    if (!googleImageResponse.isEmpty()) {
                        LOGGER.info("[CoverFinderGoogleImages - findAllAndUpdate] Imagenes encontradas ("
                                + googleImageResponse.getCoverInfoList().size()
                                + ") para la cadena '"
                                + googleImageParametersRequest.getTextToSearch()
                                + "'. Ver URLs : "
                                + googleImageResponse.getCoverInfoList().toString());

                        // ReAsignar el valor al metada
                        updater(musicFile, googleImageResponse);
                        // Construir los datos de las portadas encontradas
                        CoverFinderData coverFinderData = mapper(googleImageResponse, textToSearch);

                        totalCoversFound += googleImageResponse.getCoverInfoList().size();

                        // The event carries the mapped URLs and the request's search text, which
                        // listeners can use as the key.
                        notifyOnCoverFoundListeners(new CoverFinderImagesEvent(
                                coverFinderData,
                                googleImageParametersRequest.getTextToSearch()));
                    } else {
                        LOGGER.warn("[CoverFinderGoogleImages - findAllAndUpdate] No se han encontrado portadas para la cadena de busqueda: '"
                                + googleImageParametersRequest.getTextToSearch()
                                + "'");
                    }
                } else {
                    LOGGER.warn("[CoverFinderGoogleImages - findAllAndUpdate] - Artista y album sin datos. Omitiendo busqueda para '"
                            + musicFile.getPath() + "'");
                }
            } else {
                LOGGER.info("[CoverFinderGoogleImages - findAllAndUpdate] : El fichero "
                        + musicFile.getPath()
                        + " ya tiene imagen establecida.");
            }
        }

        LOGGER.debug("[CoverFinderGoogleImages - findAllAndUpdate] - ++++++ Fin de Busqueda de imagenes en Google Images. Encontradas '"
                + totalCoversFound + "' portadas ++++++");
        notifyOnCoverFindAllFinishSearch(totalCoversFound);
    }

    /**
     * 
     * @param musicFile
     * @param googleImageResponse
     */
    private boolean updater(MusicFile musicFile,
            GoogleImageResponse googleImageResponse) {
        // Stores the number of returned images in TotalCovers and leaves the Cover metadata
        // unchanged. It returns true on every path that does not throw.
        MetadataTotalCovers metadataTotalCovers = (MetadataTotalCovers) musicFile.getMetadataContainer().getMetadataByName(
                IDMetadataTypes.TotalCovers.getName());

        // Actualizar
        metadataTotalCovers.setValue(googleImageResponse.getCoverInfoList().size());

        return true;
    }

    /**
     * 
     * @param googleImageResponse
     * @param key
     * @return
     */
    private CoverFinderData mapper(GoogleImageResponse googleImageResponse,
            String key) {
        // Builds one Data entry per response URL, in response order, keyed by the search text;
        // e.g. two results give a two-entry list.
        CoverFinderData coverFinderData = CoverFinderData.newInstance(key);

        for (GoogleImageResponse.Data responseData : googleImageResponse.getCoverInfoList()) {
            coverFinderData.addURL(responseData.getUrl());
        }

        return coverFinderData;
    }
}
