/*
 * A menu action that requests a successful exit by posting an ExitApplicationEvent on the shared
 * Guava event bus. The action itself closes nothing; shutdown is left to the bus's subscribers.
 */
package es.meldenix.java.simpletag.gui.jface.main.actions;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.main.events.ExitApplicationEvent;

import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;

public class AppQuitAction extends Action {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	private final EventBus eventBus;

	public AppQuitAction(EventBus eventBus) {
		setText(BUNDLE.getString("AppQuitAction.text"));
		this.eventBus = eventBus;
	}

	@Override
	public void run() {
		eventBus.post(new ExitApplicationEvent(ExitApplicationEvent.EXIT_SUCCESS));
	}
}
