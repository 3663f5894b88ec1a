/*
 * Immutable event that asks the application to exit and carries an exit status; EXIT_SUCCESS is
 * zero.
 */
package es.meldenix.java.simpletag.gui.jface.main.events;

public class ExitApplicationEvent {

	private final int exitStatus;

	public static final int EXIT_SUCCESS = 0;

	public ExitApplicationEvent(int exitStatus) {
		this.exitStatus = exitStatus;
	}

	public int getExitStatus() {
		return exitStatus;
	}
}
