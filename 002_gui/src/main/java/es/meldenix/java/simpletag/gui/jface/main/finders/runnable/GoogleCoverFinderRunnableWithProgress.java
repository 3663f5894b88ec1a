/*
 * Searches Google Images for covers for each file selected in the model's table. For each file it
 * marks the search as begun, has the Google finder singleton find and update its covers, and
 * stores the sum of that finder's and the hard-disk finder's cover counts on the file. It then
 * pauses and reports one unit of progress. After the loop, the per-file counts are totalled and
 * posted as an END_SEARCH event; a cancel throws instead, so no event is sent.
 */
package es.meldenix.java.simpletag.gui.jface.main.finders.runnable;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.main.events.FindCoverGoogleEvent;
import es.meldenix.java.simpletag.gui.jface.main.finders.listeners.CoverFinderGoogleImagesListenerImpl;
import es.meldenix.java.simpletag.gui.jface.main.finders.listeners.CoverFinderHardDiskListenerImpl;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * <p>Busca portadas en Google Images para los ficheros seleccionados.</p>
 */
public class GoogleCoverFinderRunnableWithProgress extends AbstractRunnableWithProgress {

	/**
	 * Pause in milliseconds after each file, so the bar visibly moves.
	 */
	private final static Long MS_BETWEEND_FIND = 100L;
	
	public GoogleCoverFinderRunnableWithProgress(PresentationModel presentationModel, EventBus eventBus)
	{
		super(presentationModel, eventBus);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
	{
		Iterator<PMMusicFile> itr = getPresentationModel().getPmTable().getSelectedList().iterator();
		// The size comes from the same selected list the iterator walks and is the task's total
		// work. An empty selection skips the loop and still posts a total of 0.
		int listSize = getPresentationModel().getPmTable().getSelectedList().size();
		monitor.beginTask(BUNDLE.getString("GoogleCoverFinderRunnableWithProgress.beginTask.text"), listSize);
		// Starts at 1 so the first file shows as (1/N), the last as (N/N).
		int counter = 1;
		
		// Total de portadas
		int totalCovers = 0;
		while (itr.hasNext())
		{
			PMMusicFile pmMusicFile = itr.next();
			pmMusicFile.beginFindingData();
			
			monitor.subTask(BUNDLE.getString("AbstractRunnableWithProgress.subTask.text") + "(" + counter + "/" + listSize  + ") ...");
			
			CoverFinderGoogleImagesListenerImpl.INSTANCE.findAndUpdate(pmMusicFile);
			pmMusicFile.setTotalCovers(CoverFinderGoogleImagesListenerImpl.INSTANCE.getTotalCoversFound() +
					CoverFinderHardDiskListenerImpl.INSTANCE.getTotalCoversFound());
			pmMusicFile.endFindingData();
			
			// The stored count is read back as text and parsed; a file with 3 Google and 2 disk
			// covers adds 5.
			totalCovers += Integer.parseInt(pmMusicFile.getTotalCovers());
			// dormimos para que se pueda ver la barra de progreso en ejecución
			Thread.sleep(MS_BETWEEND_FIND);
			monitor.worked(1);

			// Si cancelamos la busqueda
			if (monitor.isCanceled())
			{
				// Cancel is checked only after a file is finished, and done() closes the monitor
				// before the exception ends the task.
				monitor.done();
				throw new InterruptedException("[GoogleCoverFinderRunnableWithProgress] - The long running operation was cancelled");
			}
			counter++;
		} 
		monitor.done();
		
		// Cuando acabe de buscar las portadas enviamos el evento a los interesados
		getEventBus().post(new FindCoverGoogleEvent(FindCoverGoogleEvent.END_SEARCH, totalCovers));
	}
}
