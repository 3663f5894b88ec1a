/*
 * Finds cover images on disk by walking a directory tree with UtilFiles.listFilesRecursive, a
 * cover file-and-directory filter and the CoverTreatment predicate. Each file the walker passes to
 * CoverTreatment becomes a one-URL CoverFinderData announced to the found-cover listeners. Its key
 * is built from two fixed placeholders and the file name instead of from artist and album tags.
 * Start and finish notifications bracket the walk, and the finish carries the count returned by
 * the walker.
 */
package es.meldenix.java.simpletag.core.finders.covers;

import com.google.common.base.Predicate;

import es.meldenix.java.simpletag.core.files.filters.CoverFileAndDirExtensionFileFilter;
import es.meldenix.java.simpletag.core.finders.covers.events.CoverFinderImagesEvent;
import es.meldenix.java.simpletag.core.utilities.UtilFiles;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

public class CoverFinderHardDisk extends CoverFinder {

    protected static final Logger LOGGER                        = Logger.getLogger(CoverFinderGoogleImages.class);

    private static final String   GENERICNAME_ARTIST_HD_COVER   = "ArtistHardDiskCover";
    private static final String   GENERICNAME_ALBUM_HD_COVER    = "AlbumHardDiskCover";
    private static final String   CONCATENATOR                  = "+";

    /**
     * Para calcular la clave de busqueda de una portada encontrada
     * 
     * Para el Hard Disk no se calcula por Artist y Album, sino direcamente por
     * el nombre del fichero encontrado.
     * 
     * @param file
     * @return
     */
    public static String getStringSearchKey(File file) {
        // For a file named cover.jpg this gives ArtistHardDiskCover+AlbumHardDiskCover+cover.jpg,
        // so covers with the same name in different folders share a key.
        String textToSearch = GENERICNAME_ARTIST_HD_COVER
                + CONCATENATOR
                + GENERICNAME_ALBUM_HD_COVER
                + CONCATENATOR
                + file.getName();

        return textToSearch;
    }

    public class CoverTreatment implements Predicate<File> {

        /**
         * Announces the search start with the placeholder key, without a file name.
         * findAllAndUpdate builds a new predicate for each walk, so this fires once per walk,
         * after the find-all start notification.
         */
        public CoverTreatment() {
            String textToSearch = GENERICNAME_ARTIST_HD_COVER + CONCATENATOR
                    + GENERICNAME_ALBUM_HD_COVER;
            notifyOnConverStartSearchListeners(textToSearch);
        }

        @Override
        public boolean apply(File file) {
            URL urlImage = null;

            try {
                String textToSearch = getStringSearchKey(file);

                CoverFinderData coverFinderData = CoverFinderData.newInstance(textToSearch);

                urlImage = file.toURI().toURL();
                coverFinderData.addURL(urlImage);
                LOGGER.info("[CoverFinderHardDisk - findAll - apply] - Portada encontrada en '"
                        + file.getAbsolutePath() + "'");
                notifyOnCoverFoundListeners(new CoverFinderImagesEvent(
                        coverFinderData, textToSearch));
            } catch (MalformedURLException e) {
                // A file whose path cannot form a URL is only logged, gets no found event, and the
                // walk continues.
                LOGGER.error(e.getMessage(), e.getCause());
            }

            // Returns false for every file, whether or not its URL could be built. The walk's
            // total comes from listFilesRecursive.
            return false;
        }
    }

    public void findAllAndUpdate(File directory) throws InterruptedException {
        LOGGER.info("[CoverFinderHardDisk - findAllAndUpdate] - ++++++ Buscando portadas en el disco duro ++++++");

        int totalCoversFound = 0;

        notifyOnCoverFindAllStartSearchListeners();

        // A path that is not a directory leaves the total at 0, and listeners still get the finish
        // notification with 0.
        if (directory.isDirectory()) {
            totalCoversFound = UtilFiles.INSTANCE.listFilesRecursive(
                    directory, new CoverFileAndDirExtensionFileFilter(),
                    new CoverTreatment());
        } else {
            LOGGER.warn("[CoverFinderHardDisk - findAllAndUpdate] - La ruta establecida no es un directorio!");
        }

        LOGGER.info("[CoverFinderHardDisk - findAllAndUpdate] - ++++++ Fin de Busqueda de portadas en el disco duro. Encontradas '"
                + totalCoversFound + "' portadas ++++++");
        notifyOnCoverFindAllFinishSearch(totalCoversFound);
    }
}
