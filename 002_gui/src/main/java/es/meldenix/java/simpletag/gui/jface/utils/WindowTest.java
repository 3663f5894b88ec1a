/*
 * Base for manual SWT test windows. run creates a shell, applies a vertical fill layout and
 * background, and lets the subclass add widgets. It then opens the shell and dispatches events
 * until the shell is disposed, after which the passed display is disposed too.
 */
package es.meldenix.java.simpletag.gui.jface.utils;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public abstract class WindowTest {

	protected static final Logger LOGGER = Logger.getLogger(WindowTest.class);

	protected Shell shell;
	protected Composite composite;

	public abstract void createComponents();
	

	protected void configLayout(Shell shell) {
		
		FillLayout fillLayout = new FillLayout(SWT.VERTICAL);

		// Uses the shell field rather than the parameter, so run must assign the field first.
		this.shell.setBackground(SWTResourceManager.getColor(102, 253, 153));
		this.shell.setLayout(fillLayout);
	}
	
	public void run(Display display) {

		// Create the shell
		Shell shell = new Shell(display);
		this.shell = shell;

		// configuración
		configLayout(shell);

		// Runs after the layout is set, so the widgets added here are arranged by it.
		createComponents();

        
		// Set the shell size
		shell.pack();
		shell.open();

		// Create an event loop
		while (!shell.isDisposed()) 
		{
			if (!display.readAndDispatch())
				display.sleep();
		}

		// Dispose the display
		display.dispose();
	}
}
