/*
 * Handles OGG files on the shared jaudiotagger base. For a file read with no tag, its default-tag
 * hook throws UnsupportedOperationException out of readMetadata.
 */
package es.meldenix.java.simpletag.core.files.types;

import org.jaudiotagger.audio.AudioFile;

public class MusicFileOGG extends AbstractJaudioTaggerMusicFile {

    public MusicFileOGG(String ruta, String extension) {
        super(ruta, extension);
    }

    @Override
    protected void createDefaultMetadataInfo(AudioFile id3Info) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
