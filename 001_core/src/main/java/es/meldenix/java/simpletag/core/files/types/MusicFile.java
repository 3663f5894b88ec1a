package es.meldenix.java.simpletag.core.files.types;

import es.meldenix.java.simpletag.core.exceptions.LoadingFileException;
import es.meldenix.java.simpletag.core.exceptions.UpdatingFileException;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.listeners.UpdateFileListener;
import es.meldenix.java.simpletag.core.metadata.MetadataContainer;

import java.io.File;

/**
 * Contract for taggable music files. readMetadata loads the tags and commit writes them back.
 * Registered listeners hear of each successful read or commit.
 */
public interface MusicFile {
	
	/**
	 * Lee todas la etiquetas y la imagen (si la hubiera)
	 * 
	 * @throws LoadingFileException
	 */
	public void readMetadata() throws LoadingFileException;

	public void commit() throws UpdatingFileException;
    
    /**
	 * @return the modify
	 */
	public boolean isModify();
	
	/**
	 * @param value the modify to set
	 */
	public void setModify(boolean value);
	
	/**
	 * @return the extension
	 */
	public String getExtension();

	/**
	 * @return the path
	 */
	public String getPath();

	/**
	 * @return the file
	 */
	public File getFile();

	public MetadataContainer getMetadataContainer();
	
	public void addReadFileListener(ReadFileListener readFileListener);
	
	public void addUpdateFileListener(UpdateFileListener updateFileListener);
}
