package es.meldenix.java.simpletag.gui.jface.main.finders.runnable;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.files.events.ReadDirectoryBeginsEvent;
import es.meldenix.java.simpletag.core.files.events.ReadDirectoryEndsEvent;
import es.meldenix.java.simpletag.core.files.events.ReadFileEvent;
import es.meldenix.java.simpletag.core.files.listeners.ReadDirectoryListener;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.readers.MusicFileReader;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.main.finders.listeners.CoverFinderHardDiskListenerImpl;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * <p>Carga en el modelo los ficheros de música del directorio configurado.</p>
 */
public class PopulateModelRunnableWithProgress extends AbstractRunnableWithProgress {

	/** Busqueda de portadas en disco al cargar los ficheros. */
	private final boolean withCoverSearch;
	
	public PopulateModelRunnableWithProgress(PresentationModel presentationModel, EventBus eventBus, boolean withCoverSearch) {
		
		super(presentationModel, eventBus);
		this.withCoverSearch = withCoverSearch;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InterruptedException {
		
		// UNKNOWN because the number of files is not known until the recursive read has finished.
		monitor.beginTask(BUNDLE.getString("PopulateModelRunnableWithProgress.beginTask.text"), IProgressMonitor.UNKNOWN);
		
		// Vaciamos el modelo y preparamos la carga de datos
		getPresentationModel().clear();
		
		// A new reader for each run, so the listeners added below never carry over to a later run.
		MusicFileReader musicFileReader = new MusicFileReader();
		
		// Vamos leyendo el directorio devuelto por el formulario
		musicFileReader.setDirectory(new File(getPresentationModel().getDataSource()));
		
		// Begin and end events are forwarded as they happen, during readRecursive, not once it
		// returns.
		musicFileReader.addEventListener(
				// Método empleado para que se pueda lanzar el evento sin necesidad de esperar a finalizar el bucle que tenemos después
				new ReadDirectoryListener() {

					public void onBeginReadDirectory(ReadDirectoryBeginsEvent readDirectoryBeginsEvent) {
						
						// send to gui
						getEventBus().post(readDirectoryBeginsEvent);
					}
	
					public void onEndReadDirectory(ReadDirectoryEndsEvent readDirectoryEndsEvent) {

						// send to gui
						getEventBus().post(readDirectoryEndsEvent);
					}
				}
		);	
		// Añadimos al modelo cada fichero leído
		musicFileReader.addEventListener(
				new ReadFileListener() {

					public void onReadFile(ReadFileEvent readFileEvent) {

						// Called once per file read; each file is wrapped and added to the model
						// in the order the reader finds it.
						PMMusicFile pmMusicFile = new PMMusicFile(readFileEvent.getMusicFile(), getPresentationModel());
						getPresentationModel().add(pmMusicFile);
					}
				}
			);	

		// Leemos de forma recursiva el directorio indicado
		musicFileReader.readRecursive();
		
		// Si la carga es con búsqueda de portadas
		// es el momento de buscar las portadas en disco
		if (this.withCoverSearch) {

			monitor.subTask(BUNDLE.getString("MagicFinderRunnableWithProgress.beginHDTask.text"));
			// The disk search covers the whole data source directory and runs only after every
			// file is already in the model.
			CoverFinderHardDiskListenerImpl.INSTANCE.findAndUpdate(new File(getPresentationModel().getDataSource()));
			
		}
		monitor.done();

		// Si cancelamos la busqueda
		if (monitor.isCanceled()) {
			
			// Cancellation is checked once, after the read and the disk search have ended, so a
			// cancel does not stop them and the model keeps what was loaded.
			throw new InterruptedException("[PopulateModelRunnableWithProgress] - The long running operation was cancelled");
		}
	}
}
