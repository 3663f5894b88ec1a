/*
 * A menu action that opens the About dialog over the given window's shell, filling it with the
 * application version, web site and author read from the presentation model.
 */
package es.meldenix.java.simpletag.gui.jface.main.actions;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.dialogs.DialogAbout;

import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

public class AppAboutAction extends Action {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	private final ApplicationWindow window;

	private final PresentationModel presentationModel;

	public AppAboutAction(ApplicationWindow window, PresentationModel presentationModel) {
		setText(BUNDLE.getString("AppAboutAction.text"));
		this.window = window;
		this.presentationModel = presentationModel;
	}

	@Override
	public void run() {
		
		// The values are read on each run rather than at construction, so any change in the
		// presentation model appears the next time the dialog opens.
		DialogAbout dialogAbout = new DialogAbout(window.getShell());
		dialogAbout.setAppVersion(presentationModel.getAppVersion());
		dialogAbout.setWebSite(presentationModel.getAppWebSite());
		dialogAbout.setAuthor(presentationModel.getAppAuthor());
		dialogAbout.open();
	}
}
