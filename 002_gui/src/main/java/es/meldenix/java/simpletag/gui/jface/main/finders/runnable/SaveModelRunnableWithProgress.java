package es.meldenix.java.simpletag.gui.jface.main.finders.runnable;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;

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
	public void run(IProgressMonitor monitor) throws InterruptedException {
		
		monitor.beginTask(BUNDLE.getString("SaveModelRunnableWithProgress.beginTask.text"), IProgressMonitor.UNKNOWN);
		// Edits are committed before the changed flag is cleared, so a commit that throws leaves
		// the model still marked as changed.
		getPresentationModel().getPmTable().commitAll();
		
		// Ahora el modelo no ha sido modificado
		getPresentationModel().setDataChanged(false);
		monitor.done();
	}
}
