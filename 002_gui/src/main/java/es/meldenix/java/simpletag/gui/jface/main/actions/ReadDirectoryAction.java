/*
 * A menu action that lets the user pick a directory in a native dialog, starting at the
 * presentation model's current data source. It posts the choice as a DirectoryChoosedEvent on the
 * event bus; if the user cancels, nothing is posted.
 */
package es.meldenix.java.simpletag.gui.jface.main.actions;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.main.events.DirectoryChoosedEvent;

import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.widgets.DirectoryDialog;

public class ReadDirectoryAction extends Action {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	private final ApplicationWindow window;

	private final EventBus eventBus;

	private final PresentationModel presentationModel;

	public ReadDirectoryAction(ApplicationWindow applicationWindow, EventBus eventBus,
			PresentationModel presentationModel) {
		setText(BUNDLE.getString("ReadDirectoryAction.text"));
		window = applicationWindow;
		this.eventBus = eventBus;
		this.presentationModel = presentationModel;
	}

	@Override
	public void run() {

		String directoryChoosed;

		directoryChoosed = showDirectoryDialog();

		// null when the dialog was cancelled
		if (directoryChoosed != null) {
			eventBus.post(new DirectoryChoosedEvent(directoryChoosed));
		}
	}

	/**
	 * Returns the path that SWT's DirectoryDialog reports, or null on cancel. The starting folder
	 * is set from the data source before the dialog opens, and open() blocks until the user closes
	 * it.
	 */
	public String showDirectoryDialog() {
		DirectoryDialog dlg = new DirectoryDialog(window.getShell());

		dlg.setFilterPath(presentationModel.getDataSource());
		String path = dlg.open();

		return path;
	}
}
