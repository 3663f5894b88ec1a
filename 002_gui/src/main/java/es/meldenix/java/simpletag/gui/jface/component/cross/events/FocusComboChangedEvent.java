package es.meldenix.java.simpletag.gui.jface.component.cross.events;

/**
 * Texto de un combo antes y despues de perder el foco.
 */
public class FocusComboChangedEvent {

	private final String oldData;
	private final String newData;

	public FocusComboChangedEvent(String oldData, String newData) {
		this.oldData = oldData;
		this.newData = newData;
	}

	public String getOldData() {
		return oldData;
	}

	public String getNewData() {
		return newData;
	}
}
