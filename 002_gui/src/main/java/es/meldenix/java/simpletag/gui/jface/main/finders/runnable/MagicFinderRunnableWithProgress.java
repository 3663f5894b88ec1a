package es.meldenix.java.simpletag.gui.jface.main.finders.runnable;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.main.events.FindFPAndCoverEvent;
import es.meldenix.java.simpletag.gui.jface.main.finders.listeners.CoverFinderGoogleImagesListenerImpl;
import es.meldenix.java.simpletag.gui.jface.main.finders.listeners.CoverFinderHardDiskListenerImpl;
import es.meldenix.java.simpletag.gui.jface.main.finders.listeners.FingerPrintingAcoustIdListenerImpl;
import es.meldenix.java.simpletag.gui.jface.main.finders.listeners.LyricFinderListenerImpl;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
  * <p>Para cada fichero de la lista obtiene su fingerprint (AcoustId), su letra y busca
  * sus portadas, actualizando los datos del modelo.</p>
  */
public class MagicFinderRunnableWithProgress extends AbstractRunnableWithProgress {

	/**
	 * Pause per file so the bar can be seen moving; 200 files add 10 seconds.
	 */
	private final static long MS_BETWEEND_FIND = 50;
	private boolean processOnlySelected = false;

	/**
	 * 
	 * @param presentationModel
	 * @param eventBus
	 * @param processOnlySelected, True if only the selected elements are processed, false otherwise
	 */
	public MagicFinderRunnableWithProgress(PresentationModel presentationModel, EventBus eventBus, boolean processOnlySelected) {
		super(presentationModel, eventBus);
		this.processOnlySelected = processOnlySelected;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		List<PMMusicFile> pmMusicFileList = null;

		// True processes only the table selection; false processes every file loaded in the table.
		if (this.processOnlySelected) {
			pmMusicFileList = getPresentationModel().getPmTable().getSelectedList();
		} else {
			pmMusicFileList = getPresentationModel().getPmTable().getPmMusicFileList();
		}

		// The size is taken from the same list that is iterated, so the bar total matches the
		// number of worked(1) steps.
		Iterator<PMMusicFile> itr = pmMusicFileList.iterator();
		int listSize = pmMusicFileList.size();

		LOGGER.debug("[MagicFinderRunnableWithProgress] - run - Numero de elementos seleccionados "
				+ "sobre los que lanzamos la busqueda: " + listSize);

		monitor.beginTask(BUNDLE.getString("MagicFinderRunnableWithProgress.beginTask.text"),
				listSize);

		int counter = 1;

		while (itr.hasNext()) {

			PMMusicFile pmMusicFile = itr.next();

			pmMusicFile.beginFindingData();

			monitor.subTask(BUNDLE.getString("AbstractRunnableWithProgress.subTask.text") + "("
					+ counter + "/" + listSize + ") ...");

			// fingerprints
			try {
				// Only an IOException from fingerprinting is caught; it is logged and the file
				// still goes on to the cover search.
				FingerPrintingAcoustIdListenerImpl.INSTANCE.findAndUpdate(pmMusicFile);
			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e.getCause());
			}

			// lyrics, after the fingerprint has filled in artist and title
			LyricFinderListenerImpl.INSTANCE.findAndUpdate(pmMusicFile);

			// covers search
			CoverFinderGoogleImagesListenerImpl.INSTANCE
					.findAndUpdate(pmMusicFile);

			// The count is read from the shared INSTANCE right after its findAndUpdate for this
			// file, so this order must be kept.
			int totalCoversInCache = CoverFinderGoogleImagesListenerImpl.INSTANCE
					.getTotalCoversFound();

			pmMusicFile.setTotalCovers(totalCoversInCache
					+ CoverFinderHardDiskListenerImpl.INSTANCE.getTotalCoversFound());

			pmMusicFile.endFindingData();

			// Dormimos para que se pueda ver la barra de progreso
			Thread.sleep(MS_BETWEEND_FIND);

			// Para que refresque la ProgressBar
			monitor.worked(1);

			// Si cancelamos la busqueda
			if (monitor.isCanceled()) {
				// As in the Google search, cancellation is seen only between files; done closes
				// the bar before the exception, and FindFPAndCoverEvent is then never posted.
				monitor.done();
				throw new InterruptedException(
						"[MagicFinderRunnableWithProgress] - The long running operation was cancelled");
			}
			counter++;
		}
		monitor.done();

		// Publicamos que la busqueda ha terminado
		getEventBus().post(new FindFPAndCoverEvent(FindFPAndCoverEvent.END_SEARCH));
	}
}
