/*
 * A menu action that posts an empty SaveActionEvent on the event bus; subscribers of that event do
 * the actual saving.
 */
package es.meldenix.java.simpletag.gui.jface.main.actions;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.main.events.SaveActionEvent;

import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;

public class SaveChangesAction extends Action {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	private final PresentationModel presentationModel;

	private final EventBus eventBus;

	public SaveChangesAction(PresentationModel presentationModel, EventBus eventBus) {
		setText(BUNDLE.getString("SaveChangesAction.text"));
		this.presentationModel = presentationModel;
		this.eventBus = eventBus;
	}

	@Override
	public void run() {
		// The event carries no data, so each subscriber must work out what to save from its own
		// state.
		eventBus.post(new SaveActionEvent());
	}
}
