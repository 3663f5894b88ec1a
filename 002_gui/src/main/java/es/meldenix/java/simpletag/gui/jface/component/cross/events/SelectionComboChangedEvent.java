/*
 * Carries one combo selection change: the combo's id plus its value before and after. All three
 * fields are set only in the constructor, with no setters, and toString prints all of them for
 * logging.
 */
package es.meldenix.java.simpletag.gui.jface.component.cross.events;

public class SelectionComboChangedEvent {

	private String id;

	private String oldValue;
	private String newValue;

	public SelectionComboChangedEvent(String id, String oldValue,
			String newValue) {
		super();
		this.id = id;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return String
				.format("SelectionComboChangedEvent [id=%s, oldValue=%s, newValue=%s]",
						id,
						oldValue,
						newValue);
	}

}
