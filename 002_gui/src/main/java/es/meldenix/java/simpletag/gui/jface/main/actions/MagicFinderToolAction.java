/*
 * A tool action that runs the combined finder task inside a JFace progress dialog over the given
 * shell. It hands the task the presentation model and the event bus. Any failure or interruption
 * is logged and not shown to the user.
 */
package es.meldenix.java.simpletag.gui.jface.main.actions;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.MagicFinderRunnableWithProgress;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class MagicFinderToolAction extends Action {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	protected static final Logger LOGGER = Logger.getLogger(MagicFinderToolAction.class);

	private final PresentationModel presentationModel;

	private final EventBus eventBus;

	private final Shell shell;

	public MagicFinderToolAction(PresentationModel presentationModel, EventBus eventBus, Shell shell) {
		setText(BUNDLE.getString("MagicFinderToolAction.text"));
		this.presentationModel = presentationModel;
		this.eventBus = eventBus;
		this.shell = shell;
	}

	@Override
	public void run() {

		IRunnableWithProgress op = new MagicFinderRunnableWithProgress(presentationModel, eventBus, true);

		try {
			// With run(true, true, op), the task runs on a worker thread and the user can cancel
			// it. The call blocks until the task ends, while the dialog keeps the UI responsive.
			new ProgressMonitorDialog(shell).run(true, true, op);
		} catch (InvocationTargetException e) {
			// InvocationTargetException wraps whatever the task threw, so its cause is logged as
			// the throwable.
			LOGGER.error(e.getMessage(), e.getCause());
		} catch (InterruptedException e) {
			LOGGER.error(e.getMessage(), e.getCause());
		}
	}
}
