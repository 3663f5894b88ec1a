package es.meldenix.java.simpletag.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.meldenix.java.simpletag.gui.configuration.ApplicationConfigLoader;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.main.MainWindow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(Gui.class)
class MainWindowTest {

	@Test
	void menusAndAboutDialogShowTheConfiguredVersionAndWebSite() throws Exception {
		ApplicationConfigLoader.INSTANCE.loadConfigFile();
		MainWindow window = new MainWindow();
		window.create();

		List<String> menus = new ArrayList<String>();
		for (IContributionItem item : window.getMenuBarManager().getItems()) {
			menus.add(((MenuManager) item).getMenuText().replace("&", ""));
		}
		assertEquals(List.of("File", "Edit", "Tools", "Help"), menus);
		MenuManager help = (MenuManager) window.getMenuBarManager().getItems()[3];

		final List<String> shown = new ArrayList<String>();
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
		assertTrue(shown.contains(new PresentationModel().getAppAuthor()), shown.toString());
		window.getShell().dispose();
	}
}
