/*
 * Wraps one audio file for tag editing through jaudiotagger. The constructor fills a metadata
 * container with one entry per known metadata type. readMetadata loads the file and lets the
 * subclass install a default tag when the file has none, and commit writes the tag back and
 * reloads the file. Read and update listeners are called, in the order they were added, after each
 * successful read or commit. The loaded AudioFile in id3Info is shared with subclasses and stays
 * null until readMetadata succeeds, so getFile and commit depend on a prior read.
 */
package es.meldenix.java.simpletag.core.files.types;

import es.meldenix.java.simpletag.core.exceptions.CoreException;
import es.meldenix.java.simpletag.core.exceptions.LoadingFileException;
import es.meldenix.java.simpletag.core.exceptions.UpdatingFileException;
import es.meldenix.java.simpletag.core.files.events.ReadFileEvent;
import es.meldenix.java.simpletag.core.files.events.UpdateFileEvent;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.listeners.UpdateFileListener;
import es.meldenix.java.simpletag.core.metadata.Metadata;
import es.meldenix.java.simpletag.core.metadata.MetadataContainer;
import es.meldenix.java.simpletag.core.metadata.MetadataFactory;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import java.io.File;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

public abstract class AbstractJaudioTaggerMusicFile implements MusicFile {

    protected static final Logger LOGGER = Logger.getLogger(AbstractJaudioTaggerMusicFile.class);
    private final String pathFile;
    private final String extension;
    private LinkedList<ReadFileListener> readFilelisteners = null;
    private LinkedList<UpdateFileListener> updateFilelisteners = null;
    private MetadataContainer metadataContainer = null;
    /**
     * Dirty flag: construction, readMetadata and a successful commit set it to false, and only
     * callers of setModify can set it to true.
     */
    private boolean modify = false;
    /**
     * Especial, para informacion jaudiotagger
     */
    protected AudioFile id3Info = null;

    public AbstractJaudioTaggerMusicFile(String pathFile, String extension) {
        this.pathFile = pathFile;
        this.extension = extension;
        this.readFilelisteners = new LinkedList<ReadFileListener>();
        this.updateFilelisteners = new LinkedList<UpdateFileListener>();
        this.metadataContainer = new MetadataContainer();
        this.modify = false;
        id3Info = null;

        // Un metadato por cada tipo conocido
        for (IDMetadataTypes idMetadataType : IDMetadataTypes.values()) {
            // Each metadata object is built by the factory with a reference back to this file and
            // keyed by its type's name. If the factory throws for a type, the error is logged,
            // nothing is stored under that name, and the loop goes on with the next type.
            Metadata<?> unCampo = null;
            try {
                unCampo = MetadataFactory.INSTANCE.getMetadataByName(idMetadataType.getName(), this);
                this.metadataContainer.put(idMetadataType.getName(), unCampo);
            } catch (CoreException ex) {
                LOGGER.error("[AbstractJaudioTaggerMusicFile - Constructor] " + ex.getMessage(), ex.getCause());
            }
        }
    }

    /**
     * Called by readMetadata only when the freshly read file has no tag, with the same AudioFile
     * now held in id3Info. MusicFileMP3 attaches an empty ID3v2.4 tag here.
     */
    abstract protected void createDefaultMetadataInfo(AudioFile id3Info);

    @Override
    public void readMetadata() throws LoadingFileException {

        // Cleared before loading, so the flag is false even if the load below then fails.
        this.modify = false;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[AbstractJaudioTaggerMusicFile - readMetadata] Leyendo el fichero" + this.pathFile);
        }

        // read tags in file
        try {
            // Any exception from AudioFileIO.read is logged and rethrown as LoadingFileException
            // with its message and cause, and no listener is told.
            id3Info = AudioFileIO.read(new File(pathFile));
        } catch (Exception ex) {
            LOGGER.error("[AbstractJaudioTaggerMusicFile - readMetadata] " + ex.getMessage(), ex.getCause());
            throw new LoadingFileException(ex.getMessage(), ex.getCause());
        }

        // A null result is treated as a load failure, with the path as the exception message.
        if (id3Info == null) {
            LOGGER.warn("[AbstractJaudioTaggerMusicFile - readMetadata] Error al obtener la informacion id3:" + id3Info);
            throw new LoadingFileException(pathFile);
        } else {
            // A file read with no tag gets one from the subclass hook before listeners are
            // notified. An exception from that hook propagates out of readMetadata unwrapped.
            if (id3Info.getTag() == null) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[AbstractJaudioTaggerMusicFile - readMetadata] Atencion, se ha leido el fichero con TAGS vacios o nulos. Se va a crear informacion de TAGS por defecto");
                }
                createDefaultMetadataInfo(id3Info);
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[AbstractJaudioTaggerMusicFile - readMetadata] Se ha leido el fichero " + id3Info.getFile().getName() + " correctamente");
            }

            //Notificar que se ha leido el fichero
            notifyReadFileListeners(new ReadFileEvent(this));
        }
    }

    @Override
    public void commit() throws UpdatingFileException {
        // Any exception from commit, reload or a listener is wrapped in UpdatingFileException. If
        // commit or reload is the step that fails, modify keeps its previous value.
        try {
            //	Persistir los cambios de la etiqueta
            id3Info.commit();
            // Reloading replaces id3Info with a fresh AudioFile read from disk after the write.
            // Listeners are told only after the reload and the flag reset have succeeded.
            id3Info = AudioFileIO.read(new File(pathFile));
            this.modify = false;
            notifyUpdateFileListeners(new UpdateFileEvent(this));

        } catch (Exception ex) {
            LOGGER.error("[AbstractJaudioTaggerMusicFile - update] " + ex.getMessage(), ex.getCause());
            throw new UpdatingFileException(ex.getMessage(), ex.getCause());
        }
    }

    /**
     * @return the modify
     */
    @Override
    public boolean isModify() {
        return modify;
    }

    /**
     * @param value the modify to set
     */
    @Override
    public void setModify(boolean value) {
        modify = value;
    }

    /**
     * @return the extension
     */
    @Override
    public String getExtension() {
        return extension;
    }

    /**
     * @return the path
     */
    @Override
    public String getPath() {
        return pathFile;
    }

    /**
     * @return the file
     */
    @Override
    public File getFile() {
        // Read from the loaded AudioFile rather than built from pathFile, so this throws
        // NullPointerException before a successful readMetadata.
        return id3Info.getFile();
    }

    @Override
    public MetadataContainer getMetadataContainer() {
        return metadataContainer;
    }

    @Override
    public void addReadFileListener(ReadFileListener readFileListener) {
        this.readFilelisteners.add(readFileListener);
    }

    @Override
    public void addUpdateFileListener(UpdateFileListener updateFileListener) {
        this.updateFilelisteners.add(updateFileListener);
    }

    private void notifyReadFileListeners(ReadFileEvent readFileEvent) {
        // Listeners run on the calling thread in the order they were added. An exception from one
        // skips the rest and propagates to the caller.
        for (int i = 0; i < this.readFilelisteners.size(); i++) {
            readFilelisteners.get(i).onReadFile(readFileEvent);
        }
    }

    private void notifyUpdateFileListeners(UpdateFileEvent updateFileEvent) {
        for (int i = 0; i < this.updateFilelisteners.size(); i++) {
            updateFilelisteners.get(i).onUpdateFile(updateFileEvent);
        }
    }

    public AudioFile getId3Info() {
        return id3Info;
    }

    @Override
    public String toString() {
        // Joins each metadata's own toString with no separator, in the container's iteration
        // order.
        StringBuffer output = new StringBuffer();

        for (Metadata<?> metadata : getMetadataContainer().values()) {
            output.append(metadata.toString());
        }

        return output.toString();
    }
}
