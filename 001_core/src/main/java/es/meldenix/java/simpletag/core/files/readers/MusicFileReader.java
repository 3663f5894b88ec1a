package es.meldenix.java.simpletag.core.files.readers;

import com.google.common.base.Predicate;

import es.meldenix.java.simpletag.core.files.events.ReadDirectoryBeginsEvent;
import es.meldenix.java.simpletag.core.files.events.ReadDirectoryEndsEvent;
import es.meldenix.java.simpletag.core.files.events.ReadFileErrorEvent;
import es.meldenix.java.simpletag.core.files.filters.MusicFileAndDirExtensionFileFilter;
import es.meldenix.java.simpletag.core.files.filters.MusicFileExtensionFileFilter;
import es.meldenix.java.simpletag.core.files.listeners.ReadDirectoryListener;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileErrorListener;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.listeners.UpdateFileListener;
import es.meldenix.java.simpletag.core.files.types.AbstractJaudioTaggerMusicFile;
import es.meldenix.java.simpletag.core.files.types.MusicFilesFactory;
import es.meldenix.java.simpletag.core.utilities.UtilFiles;

import java.io.File;
import java.io.FileFilter;
import java.util.EventListener;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Loads the audio files of the directory given to setDirectory. One list holds listeners of every
 * kind, and each notification picks those that implement the matching interface. One object can
 * therefore receive several kinds of event.
 */
public class MusicFileReader {

	/**
	 * Logger de la clase.
	 * 
	 */
	protected final static Logger LOGGER = Logger.getLogger(MusicFileReader.class);

	/**
	 * Listeners
	 * 
	 */
	private final LinkedList<EventListener> listeners;

	/**
	 * Directorio donde están todos los audios.
	 * 
	 */
	private File directory;

	/**
	 * Número de archivos leídos.
	 * 
	 */
	private int readFilesNumber = 0;

	/**
	 * Constructor por defecto.
	 * 
	 */
	public MusicFileReader() {
		this.listeners = new LinkedList<EventListener>();
	}

	/**
	 * Añade un método para capturar los eventos de lectura de un archivo.
	 * 
	 * @param eventListener
	 *            parámetro observador de los eventos sobre archvios de audio
	 */
	public void addEventListener(final EventListener eventListener) {
		// Duplicates are not checked, so a listener added twice is notified twice. A listener
		// added later is not attached to files that were already loaded.
		this.listeners.add(eventListener);
	}
	
	/** 
	 * Comienza a leer archivos de audio del directorio, sin entrar en sus subdirectorios.
	 * 
	 * @return número de archivos leídos 
	 * 
	 */
	public int read() throws InterruptedException {
		// A null directory makes this event constructor throw IllegalArgumentException before any
		// file is touched.
		this.notifyReadDirectoryBeguinsListeners(new ReadDirectoryBeginsEvent(this.directory));
		// Replaces the count from any earlier call.
		this.readFilesNumber = this.read(this.directory, new MusicFileExtensionFileFilter());
		this.notifyReadDirectoryEndsListeners(new ReadDirectoryEndsEvent(this.directory));
		return this.readFilesNumber;
	}

	/** 
	 * Comienza a leer archivos de audio recursivamente desde el directorio,
	 * incluyendo los archivos de todos sus subdirectorios.
	 * 
	 * @return número de archivos leídos 
	 * 
	 */
	public int readRecursive() throws InterruptedException {
		this.notifyReadDirectoryBeguinsListeners(new ReadDirectoryBeginsEvent(this.directory));
		// Uses the filter that also accepts directories, so subfolders are walked.
		this.readFilesNumber = this.readRecursive(this.directory, new MusicFileAndDirExtensionFileFilter(), this.readFilesNumber);
		this.notifyReadDirectoryEndsListeners(new ReadDirectoryEndsEvent(this.directory));
		return this.readFilesNumber;
	}
	
	/**
	 * Lee archivos de audio desde el directorio, sin entrar en sus subdirectorios.
	 * 
	 * @param directory directorio de donde sacar los archivos
	 * @param fileFilter filtro a aplicar a los archivos que estén en directorio
	 * 
	 * @return número de archivos leídos 
	 * 
	 */
	private int read(final File directory, final FileFilter fileFilter) throws InterruptedException {

		// load catches every Exception and returns false. One bad file therefore does not abort
		// the listing.
		return UtilFiles.INSTANCE.listFiles(directory, fileFilter, new Predicate<File>() {
			@Override
			public boolean apply(File file) {
		        return load(file.getAbsolutePath());
			}
		});
	}

	/**
	 * Lee archivos de audio desde el directorio recursivamente,
	 * incluyendo los archivos de todos sus subdirectorios.
	 * 
	 * @param directory directorio de donde sacar los archivos
	 * @param fileFilter filtro a aplicar a los archivos que estén en directorio
	 * @param numberOfFiles número de archivos que se han leído hasta ahora (no se usa)
	 * 
	 * @return número de archivos leídos 
	 * 
	 */
	private int readRecursive(final File directory, final FileFilter fileFilter, int numberOfFiles) throws InterruptedException {
		
		return UtilFiles.INSTANCE.listFilesRecursive(directory, fileFilter, new Predicate<File>() {
			@Override
			public boolean apply(File file) {
		        return load(file.getAbsolutePath());
			}
		});
	}

	/**
	 * Carga un archivo de audio.
	 * 
	 * @param path ruta del archivo de audio
	 * @return true/false si todo fue bien
	 */
	private boolean load(final String path) {
		boolean todoOk = true;
		AbstractJaudioTaggerMusicFile musicFile = null;
		try {
			// Listeners are attached before readMetadata is called, so they are already in place
			// for anything it fires.
			musicFile = MusicFilesFactory.INSTANCE.getFichero(path);
			for (int i = 0; i < this.listeners.size(); i++) {
				final EventListener listener = this.listeners.get(i);
				if (listener instanceof ReadFileListener) {
					musicFile.addReadFileListener((ReadFileListener) listener);
				}
				if (listener instanceof UpdateFileListener) {
					musicFile.addUpdateFileListener((UpdateFileListener) listener);
				}
			}
			musicFile.readMetadata();
		} catch (Exception ex) {
			todoOk = false;
			LOGGER.error("[MusicFileReader - load] - Exception! : " + ex.getMessage(), ex.getCause());
			this.notifyReadFileErrorListeners(new ReadFileErrorEvent(path));
		}
		return todoOk;
	}

	/**
	 * Notifica a los observadores que se ha terminado de leer todos los archivos de audios que deberían de haber en el
	 * directorio sobre esto.
	 * 
	 * @param readDirectoryEndsEvent información del evento
	 */
	private void notifyReadDirectoryEndsListeners(final ReadDirectoryEndsEvent readDirectoryEndsEvent) {
		// Listeners are notified in the order they were added.
		for (int i = 0; i < this.listeners.size(); i++) {
			final EventListener listener = this.listeners.get(i);
			if (listener instanceof ReadDirectoryListener) {
				((ReadDirectoryListener) listener).onEndReadDirectory(readDirectoryEndsEvent);
			}
		}
	}

	/**
	 * Runs before any file is loaded. Listeners are notified in the order they were added.
	 */
	private void notifyReadDirectoryBeguinsListeners(final ReadDirectoryBeginsEvent readDirectoryBeguinsEvent) {
		for (int i = 0; i < this.listeners.size(); i++) {
			final EventListener listener = this.listeners.get(i);
			if (listener instanceof ReadDirectoryListener) {
				((ReadDirectoryListener) listener).onBeginReadDirectory(readDirectoryBeguinsEvent);
			}
		}
	}

	/**
	 * Only the path reaches listeners. The exception itself is logged by load.
	 */
	private void notifyReadFileErrorListeners(final ReadFileErrorEvent readFileErrorEvent) {
		for (int i = 0; i < this.listeners.size(); i++) {
			final EventListener listener = this.listeners.get(i);
			if (listener instanceof ReadFileErrorListener) {
				((ReadFileErrorListener) listener).onReadFileError(readFileErrorEvent);
			}
		}
	}

	// ************** getters y setters ***********

	public File getDirectory() {
		return this.directory;
	}

	/**
	 * Must be set before read or readRecursive. It is not checked here.
	 */
	public void setDirectory(final File directory) {
		this.directory = directory;
	}

	/**
	 * Result of the last read or readRecursive, or zero before the first one.
	 */
	public int getReadFilesNumber() {
		return this.readFilesNumber;
	}

}
