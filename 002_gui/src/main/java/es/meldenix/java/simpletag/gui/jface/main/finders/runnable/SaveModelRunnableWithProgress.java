package es.meldenix.java.simpletag.gui.jface.main.finders.runnable;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.exceptions.UpdatingFileException;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * <p>Graba en los ficheros los cambios del modelo.</p>
 */
public class SaveModelRunnableWithProgress extends AbstractRunnableWithProgress {

	public SaveModelRunnableWithProgress(PresentationModel presentationModel, EventBus eventBus) {
		super(presentationModel, eventBus);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		monitor.beginTask(BUNDLE.getString("SaveModelRunnableWithProgress.beginTask.text"), IProgressMonitor.UNKNOWN);
		// Edits are committed before the changed flag is cleared, so a commit that fails leaves
		// the model still marked as changed.
		try {
			getPresentationModel().getPmTable().commitAll();
		} catch (UpdatingFileException e) {
			throw new InvocationTargetException(e);
		}
		
		// Ahora el modelo no ha sido modificado
		getPresentationModel().setDataChanged(false);
		monitor.done();
	}
}
