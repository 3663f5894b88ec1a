/*
 * Immutable event giving a search phase, BEGIN_SEARCH (0) or END_SEARCH (1), with no count
 * attached.
 */
package es.meldenix.java.simpletag.gui.jface.main.events;

public class FindCoverHDEvent {

	private final int status;

	public static final int BEGIN_SEARCH = 0;

	public static final int END_SEARCH = 1;

	public FindCoverHDEvent(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
