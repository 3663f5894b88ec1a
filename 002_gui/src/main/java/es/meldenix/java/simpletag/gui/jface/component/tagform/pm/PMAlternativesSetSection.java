/*
 * Keeps the suggestion sets for eight tag fields, one PMAlternativesSet per field, along with a
 * lyric-blocked flag and the image viewer size. Callers fill a field's set through updateSet,
 * which also chooses that set's selected value, and reset every set at once with clear. Only the
 * lyric flag fires a property change; the image size setters store their values without notifying
 * anyone.
 */
package es.meldenix.java.simpletag.gui.jface.component.tagform.pm;

import es.meldenix.java.simpletag.gui.mvc.AbstractPresentationModel;

import java.util.Set;

public class PMAlternativesSetSection extends AbstractPresentationModel {
    /** Sets de los campos alternativos: */
    public PMAlternativesSet alternativesArtistSet = new PMAlternativesSet("artist");
    public PMAlternativesSet alternativesTrackSet = new PMAlternativesSet("track");
    public PMAlternativesSet alternativesYearSet = new PMAlternativesSet("year");
    public PMAlternativesSet alternativesGenreSet = new PMAlternativesSet("genre");
    public PMAlternativesSet alternativesAlbumArtistSet = new PMAlternativesSet("albumArtist");
    public PMAlternativesSet alternativesAlbumSet = new PMAlternativesSet("album");
    public PMAlternativesSet alternativesTitleSet = new PMAlternativesSet("title");
    public PMAlternativesSet alternativesCommentsSet = new PMAlternativesSet("comments");

    private boolean lyricBlocked = false;
    private int imageViewerSizeX;
    private int imageViewerSizeY;

    /**
     * Blocks the lyric field before emptying the sets. Each set's clear also resets its selection
     * to "" and its alternatives flag to false.
     */
    public void clear() {
        // Marcamos el campo lyric como bloqueado
        setLyricBlocked(true);

        // Limpiamos todos los sets de alternativas
        alternativesArtistSet.clear();
        alternativesTrackSet.clear();
        alternativesYearSet.clear();
        alternativesGenreSet.clear();
        alternativesAlbumArtistSet.clear();
        alternativesAlbumSet.clear();
        alternativesTitleSet.clear();
        alternativesCommentsSet.clear();
    }

    /**
     * alternativesData must not be null. The set is not emptied first, so values left from earlier
     * calls also count toward its size. Null or empty entries are skipped and duplicates collapse.
     * For example, data "Queen" with alternatives {"Queen"} gives size 1 and selects "Queen"; with
     * {"Queen", "The Queen"} the size is 2 and the selection becomes "".
     */
    public void updateSet(PMAlternativesSet pmAlternativesSet, Set<String> alternativesData, String data) {
        // siempre y en primer lugar, incluimos etiqueta, justo antes de las alternativas:
        pmAlternativesSet.addMetadata(data);

        for (String info : alternativesData) {
            pmAlternativesSet.addMetadata(info);
        }
        // si solo hay uno lo incluimos ya como seleccionado
        if (pmAlternativesSet.getMetadataSet().size() == 1) {
            pmAlternativesSet.setSelectedData(pmAlternativesSet.getMetadataSet().iterator().next());
        } else {
            pmAlternativesSet.setSelectedData("");
        }
    }

    public boolean isLyricBlocked() {
        return lyricBlocked;
    }

    public void setLyricBlocked(boolean lyricBlocked) {
        Boolean oldLyricBlocked = this.lyricBlocked;
        this.lyricBlocked = lyricBlocked;
        firePropertyChange("lyricBlocked", oldLyricBlocked, lyricBlocked);
    }

    public int getImageViewerSizeX() {
        return imageViewerSizeX;
    }

    public void setImageViewerSizeX(int imageViewerSizeX) {
        this.imageViewerSizeX = imageViewerSizeX;
    }

    public int getImageViewerSizeY() {
        return imageViewerSizeY;
    }

    public void setImageViewerSizeY(int imageViewerSizeY) {
        this.imageViewerSizeY = imageViewerSizeY;
    }

}
