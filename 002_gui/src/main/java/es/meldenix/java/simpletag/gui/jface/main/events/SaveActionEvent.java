package es.meldenix.java.simpletag.gui.jface.main.events;

/**
 * Carries no data. The event type alone tells subscribers to save.
 */
public class SaveActionEvent {

	public SaveActionEvent() {
		// No hago nada
	}
}
