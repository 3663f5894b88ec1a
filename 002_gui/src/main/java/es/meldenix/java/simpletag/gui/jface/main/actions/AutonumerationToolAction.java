/*
 * A tool action that tells the presentation model's table model to autonumerate the currently
 * selected files.
 */
package es.meldenix.java.simpletag.gui.jface.main.actions;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;

import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;

public class AutonumerationToolAction extends Action {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	private final PresentationModel presentationModel;

	public AutonumerationToolAction(PresentationModel presentationModel) {
		setText(BUNDLE.getString("AutonumerationToolAction.text"));
		this.presentationModel = presentationModel;
	}

	@Override
	public void run() {
		// The table model is looked up on every run, so the action acts on the current selection,
		// not one captured when the action was built.
		presentationModel.getPmTable().autonumerateSelectedList();
	}
}
