/*
 * Builds the full MainWindow after loading the application config and drives it through its menu
 * actions. The first test checks the menu bar titles and that the About dialog shows the
 * configured version, web site and author. The second reads a folder into the window's own model
 * and deletes one file before saving through the File menu. It then checks that the other file is
 * written while the model stays dirty and keeps the failed edit.
 */
package es.meldenix.java.simpletag.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.files.types.MusicFilesFactory;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.gui.configuration.ApplicationConfigLoader;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.mainpanel.view.ViewMainPanel;
import es.meldenix.java.simpletag.gui.jface.main.MainWindow;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.PopulateModelRunnableWithProgress;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Gui.class)
class MainWindowTest {

	@Test
	void menusAndAboutDialogShowTheConfiguredVersionAndWebSite() throws Exception {
		ApplicationConfigLoader.INSTANCE.loadConfigFile();
		MainWindow window = new MainWindow();
		window.create();

		List<String> menus = new ArrayList<String>();
		for (IContributionItem item : window.getMenuBarManager().getItems()) {
			// Every top-level item is cast to MenuManager, and the & mnemonic markers are removed
			// before comparing.
			menus.add(((MenuManager) item).getMenuText().replace("&", ""));
		}
		assertEquals(List.of("File", "Edit", "Tools", "Help"), menus);
		MenuManager help = (MenuManager) window.getMenuBarManager().getItems()[3];

		final List<String> shown = new ArrayList<String>();
		// This check is queued before the action runs, so it is dispatched by the event loop that
		// runs while the dialog is open. It collects the texts of the first visible shell other
		// than the main one and closes it. If no dialog is showing yet, it queues itself again.
		Gui.DISPLAY.asyncExec(new Runnable() {
			public void run() {
				for (Shell shell : Gui.DISPLAY.getShells()) {
					if (shell.isVisible() && shell != window.getShell()) {
						shown.addAll(Gui.texts(shell));
						shell.close();
						return;
					}
				}
				Gui.DISPLAY.asyncExec(this);
			}
		});
		((ActionContributionItem) help.getItems()[0]).getAction().run();

		assertTrue(shown.contains(ApplicationConfigLoader.INSTANCE.getGeneralValue("appVersion")), shown.toString());
		assertTrue(shown.contains(ApplicationConfigLoader.INSTANCE.getGeneralValue("appWebSite")), shown.toString());
		// The author is read from a fresh PresentationModel.
		assertTrue(shown.contains(new PresentationModel().getAppAuthor()), shown.toString());
		// Disposing the shell keeps it out of getShells for later tests.
		window.getShell().dispose();
	}

	@Test
	void fileSaveThatFailsForOneSongSavesTheOthersAndKeepsItsEdits(@TempDir Path dir) throws Exception {
		Gui.copy("tone.mp3", dir, "a.mp3");
		Gui.copy("tone.ogg", dir, "b.ogg");
		ApplicationConfigLoader.INSTANCE.loadConfigFile();
		MainWindow window = new MainWindow();
		window.create();
		// The model is taken from the window's first ViewMainPanel, so the save action sees the
		// files read here.
		PresentationModel presentationModel = Gui.controls(window.getShell(), ViewMainPanel.class).get(0)
				.getPresentationModel();
		presentationModel.setDataSource(dir.toString());
		new PopulateModelRunnableWithProgress(presentationModel, new EventBus(), false).run(new NullProgressMonitor());
		Gui.file(presentationModel, "a.mp3").setTitle("Kept");
		Gui.file(presentationModel, "b.ogg").setTitle("Kept");
		// b.ogg is deleted after it was read, so saving it must fail while a.mp3 is still written.
		Files.delete(dir.resolve("b.ogg"));

		// File is the first menu and its second item is the save action.
		MenuManager file = (MenuManager) window.getMenuBarManager().getItems()[0];
		((ActionContributionItem) file.getItems()[1]).getAction().run();

		// The model stays dirty because one file failed, and that file keeps its edited title.
		assertTrue(presentationModel.isDataChanged());
		assertEquals("Kept", Gui.file(presentationModel, "b.ogg").getTitle());
		MusicFile saved = MusicFilesFactory.INSTANCE.getFichero(dir.resolve("a.mp3").toString());
		saved.readMetadata();
		assertEquals("Kept", UtilMetadata.INSTANCE.getValue(saved, IDMetadataTypes.Title));
		window.getShell().dispose();
	}
}
