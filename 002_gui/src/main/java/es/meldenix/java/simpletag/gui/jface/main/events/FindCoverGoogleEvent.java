/*
 * Immutable event giving a cover search phase, BEGIN_SEARCH (0) or END_SEARCH (1), with a count of
 * covers found. The constructor does not check the status against these constants.
 */
package es.meldenix.java.simpletag.gui.jface.main.events;

public class FindCoverGoogleEvent {

	private final int status;

	private final int numberOfCoversFound;

	public static final int BEGIN_SEARCH = 0;

	public static final int END_SEARCH = 1;

	public FindCoverGoogleEvent(int status, int numberOfCoversFound) {
		this.status = status;
		this.numberOfCoversFound = numberOfCoversFound;
	}

	public int getStatus() {
		return status;
	}

	public int getNumberOfCoversFound() {
		return numberOfCoversFound;
	}
}
