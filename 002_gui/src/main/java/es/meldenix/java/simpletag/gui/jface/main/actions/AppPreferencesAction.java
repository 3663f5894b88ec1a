/*
 * A menu action that only sets its localized label from the messages bundle; its run method is
 * empty, so triggering it has no effect.
 */
package es.meldenix.java.simpletag.gui.jface.main.actions;

import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;

public class AppPreferencesAction extends Action {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	public AppPreferencesAction() {
		setText(BUNDLE.getString("AppPreferencesAction.text"));
	}

	@Override
	public void run() {
	}
}
