/*
 * Hooks the About, Preferences and Quit items of the display's system menu to the program's
 * handlers. Each item is matched by its SWT ID. The About and Preferences actions are wrapped in
 * listeners that call run, and the quit listener is attached as given. Each call adds one more
 * listener to each matched item, so a second call makes every selection run its handler twice.
 */
package es.meldenix.java.simpletag.gui.configuration.osx;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Engancha las entradas About, Preferences y Quit del menu de aplicacion de OS X a las acciones de
 * la aplicacion. Solo OS X tiene ese menu (Display.getSystemMenu).
 */
public class CocoaJFaceUIEnhancer {

	protected static final Logger LOGGER = Logger.getLogger(CocoaJFaceUIEnhancer.class);

	private final String appName;

	public CocoaJFaceUIEnhancer(final String appName) {
		this.appName = appName;
	}

	public void hookApplicationMenu(final Display display, final Listener quitListener, final IAction aboutAction,
			final IAction preferencesAction) {
		Menu systemMenu = display.getSystemMenu();
		if (systemMenu == null) {
			LOGGER.warn("[CocoaJFaceUIEnhancer] - No hay menu de aplicacion para '" + appName + "'");
			return;
		}
		// Items with any other ID, and IDs whose item is missing, are left as they are.
		for (MenuItem item : systemMenu.getItems()) {
			switch (item.getID()) {
			case SWT.ID_ABOUT:
				item.addListener(SWT.Selection, runAction(aboutAction));
				break;
			case SWT.ID_PREFERENCES:
				item.addListener(SWT.Selection, runAction(preferencesAction));
				break;
			case SWT.ID_QUIT:
				item.addListener(SWT.Selection, quitListener);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Adapts a JFace action to an SWT listener; the event itself is ignored and the action's run
	 * takes no arguments.
	 */
	private static Listener runAction(final IAction action) {
		return new Listener() {
			public void handleEvent(Event event) {
				action.run();
			}
		};
	}
}
