/*
 * Immutable event carrying the directory path the user picked; ReadDirectoryAction posts it on the
 * event bus.
 */
package es.meldenix.java.simpletag.gui.jface.main.events;

public class DirectoryChoosedEvent {

	private final String sourcePath;

	public DirectoryChoosedEvent(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getSourcePath() {
		return sourcePath;
	}
}
