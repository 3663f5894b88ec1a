/*
 * JUnit 5 extension plus helpers shared by the GUI tests. interceptTestMethod runs each test body
 * inside Realm.runWithDefault with the SWT realm of DISPLAY, so data bindings created by the test
 * find a default realm. The static helpers copy audio fixtures, read a folder into a new model,
 * build the main panel, find controls by type and drain the display's event queue. Widgets must be
 * used on the thread that created DISPLAY.
 */
package es.meldenix.java.simpletag.gui;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.mainpanel.view.ViewMainPanel;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.PopulateModelRunnableWithProgress;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Runs each test on the SWT display with its realm as the default one, as MainWindow.main does,
 * and joins the program's parts the way MainWindow joins them.
 */
public class Gui implements InvocationInterceptor {

	/**
	 * Display.getDefault creates the display on first use, on the calling thread, and returns the
	 * same one afterwards.
	 */
	static final Display DISPLAY = Display.getDefault();

	@Override
	public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extensionContext) throws Throwable {
		// The lambda cannot throw a checked Throwable. The failure is kept in a one-element array
		// and rethrown after runWithDefault returns, so a failed assertion still fails the test.
		Throwable[] failure = new Throwable[1];
		Realm.runWithDefault(SWTObservables.getRealm(DISPLAY), () -> {
			try {
				invocation.proceed();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	static Path copy(String resource, Path dir, String name) throws Exception {
		Path target = dir.resolve(name);
		// Creating parent folders allows names with subfolders such as "sub/b.ogg".
		Files.createDirectories(target.getParent());
		try (InputStream in = Gui.class.getResourceAsStream("/music/" + resource)) {
			// Files.copy without options fails if the target already exists, so each name can be
			// copied only once per folder.
			Files.copy(in, target);
		}
		return target;
	}

	/** File > Read directory: the runnable that MainWindow runs for the chosen folder. */
	static PresentationModel readFolder(Path dir, EventBus eventBus) throws Exception {
		PresentationModel presentationModel = new PresentationModel();
		presentationModel.setDataSource(dir.toString());
		// Runs on this thread with a monitor that reports nothing, so the model is filled before
		// the method returns.
		new PopulateModelRunnableWithProgress(presentationModel, eventBus, true).run(new NullProgressMonitor());
		return presentationModel;
	}

	/** The main panel on a shell, as MainWindow.createContents builds it. */
	static ViewMainPanel mainPanel(PresentationModel presentationModel, EventBus eventBus) {
		ViewMainPanel view = new ViewMainPanel(new Shell(DISPLAY));
		view.init(presentationModel, new DataBindingContext(), eventBus);
		view.refresh();
		return view;
	}

	static PMMusicFile file(PresentationModel presentationModel, String name) {
		for (PMMusicFile pmMusicFile : presentationModel.getPmTable().getPmMusicFileList()) {
			// Returns the first file with that exact name, and fails the test with AssertionError
			// when there is none.
			if (pmMusicFile.getFileName().equals(name)) {
				return pmMusicFile;
			}
		}
		throw new AssertionError("no file " + name);
	}

	static void flush() {
		// readAndDispatch returns false once the queue is empty; the loop never waits for new
		// events.
		while (DISPLAY.readAndDispatch()) {
			// run what the bindings queued
		}
	}

	/** The controls of that type inside the composite, at any depth, in the order they are laid out. */
	static <T extends Control> List<T> controls(Composite composite, Class<T> type) {
		List<T> controls = new ArrayList<T>();
		// Depth-first in child order. A control that matches the type is not searched further,
		// even if it is a Composite.
		for (Control control : composite.getChildren()) {
			if (type.isInstance(control)) {
				controls.add(type.cast(control));
			} else if (control instanceof Composite) {
				controls.addAll(controls((Composite) control, type));
			}
		}
		return controls;
	}

	static List<String> texts(Composite composite) {
		List<String> texts = new ArrayList<String>();
		for (Text text : controls(composite, Text.class)) {
			texts.add(text.getText());
		}
		return texts;
	}
}
