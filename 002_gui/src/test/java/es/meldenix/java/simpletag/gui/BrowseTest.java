package es.meldenix.java.simpletag.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.cache.CacheCoverData;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.mainpanel.view.ViewMainPanel;
import es.meldenix.java.simpletag.gui.jface.component.table.events.SelectionTableChangedEvent;
import es.meldenix.java.simpletag.gui.jface.component.table.view.ViewTable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Gui.class)
class BrowseTest {

	@TempDir
	Path dir;

	private final EventBus eventBus = new EventBus();

	@Test
	void readingAFolderFillsTheTableAndTheCoverCache() throws Exception {
		Gui.copy("tone.mp3", dir, "a.mp3");
		Gui.copy("tone.ogg", dir, "sub/b.ogg");
		Gui.copy("front.jpg", dir, "sub/folder.jpg");
		Files.writeString(dir.resolve("notes.txt"), "not music");

		PresentationModel presentationModel = Gui.readFolder(dir, eventBus);

		Set<String> names = new TreeSet<String>();
		for (PMMusicFile pmMusicFile : presentationModel.getPmTable().getPmMusicFileList()) {
			names.add(pmMusicFile.getFileName());
		}
		assertEquals(Set.of("a.mp3", "b.ogg"), names);
		assertEquals(1, CacheCoverData.INSTANCE.getListImageHardDisk().size());

		ViewTable viewTable = new ViewTable(new Shell(Gui.DISPLAY));
		viewTable.init(presentationModel, new DataBindingContext(), eventBus);
		viewTable.refresh();
		Table table = (Table) viewTable.getChildren()[0];
		assertEquals(2, table.getItemCount());
		assertEquals("00:03 m.", table.getItem(0).getText(8));
	}

	@Test
	void selectingARowFillsTheTagForm() throws Exception {
		Gui.copy("tone.mp3", dir, "a.mp3");
		PresentationModel presentationModel = Gui.readFolder(dir, eventBus);
		ViewMainPanel view = Gui.mainPanel(presentationModel, eventBus);
		PMMusicFile pmMusicFile = Gui.file(presentationModel, "a.mp3");
		pmMusicFile.setArtist("Someone");
		pmMusicFile.addAlternativesArtist("Someone Else");

		eventBus.post(new SelectionTableChangedEvent(new ArrayList<PMMusicFile>(List.of(pmMusicFile))));
		Gui.flush();

		assertSame(pmMusicFile, presentationModel.getPmTable().getSelectedElement());
		assertEquals(Set.of("Someone", "Someone Else"),
				presentationModel.getPmAlternativesSetSection().alternativesArtistSet.getMetadataSet());
		List<String> texts = Gui.texts(view);
		assertTrue(texts.containsAll(List.of(pmMusicFile.getFormat(), pmMusicFile.getBitRate(), pmMusicFile.getSampleRate())),
				texts.toString());
		assertTrue(pmMusicFile.getFormat().startsWith("MPEG"));
	}
}
