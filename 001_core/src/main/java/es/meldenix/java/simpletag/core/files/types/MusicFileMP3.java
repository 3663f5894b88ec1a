/*
 * Handles MP3 files on the shared jaudiotagger base. When a read finds no tag, it attaches an
 * empty ID3v2.4 tag.
 */
package es.meldenix.java.simpletag.core.files.types;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.id3.ID3v24Tag;

public class MusicFileMP3 extends AbstractJaudioTaggerMusicFile {

    public MusicFileMP3(String ruta, String extension) {
        super(ruta, extension);
    }

    @Override
    protected void createDefaultMetadataInfo(AudioFile id3Info) {
        ID3v24Tag defaultID3v24Tag = new ID3v24Tag();
        id3Info.setTag(defaultID3v24Tag);
    }
}
