/*
 * Tests for reading a folder and showing it. Each test copies classpath audio fixtures into a
 * temporary folder and loads them with Gui.readFolder into a PresentationModel. It then checks the
 * table view, the tag form filled by a selection event posted on the EventBus, and the covers
 * shown for a selection. The last test checks that both init overloads of ViewMainPanel put the
 * same key listeners on each text field.
 */
package es.meldenix.java.simpletag.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.finders.covers.CoverFinderData;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Gui.class)
class BrowseTest {

	@TempDir
	Path dir;

	/**
	 * JUnit makes a new test instance per method, so each test gets its own bus and no
	 * subscriptions from other tests.
	 */
	private final EventBus eventBus = new EventBus();

	@Test
	void readingAFolderFillsTheTableAndTheCoverCache() throws Exception {
		// The mix is an mp3 at the top, an ogg and a jpg in a subfolder, and a text file. The
		// assertions expect the subfolder to be read, the text file skipped and folder.jpg cached
		// as the single disk image.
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
		// The Table is expected to be the view's first child.
		Table table = (Table) viewTable.getChildren()[0];
		assertEquals(2, table.getItemCount());
		// Column 8 is expected to hold the duration; the tone fixture shows as "00:03 m.".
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
		// With no album, its one suggestion is shown.
		pmMusicFile.addAlternativesAlbum("Suggested Album");

		// This mirrors a click in the table. Guava's EventBus runs subscribers inside post, and
		// flush then dispatches what the data bindings queued on the display.
		eventBus.post(new SelectionTableChangedEvent(new ArrayList<PMMusicFile>(List.of(pmMusicFile))));
		Gui.flush();

		assertSame(pmMusicFile, presentationModel.getPmTable().getSelectedElement());
		// The artist alternatives hold the current artist plus the added alternative.
		assertEquals(Set.of("Someone", "Someone Else"),
				presentationModel.getPmAlternativesSetSection().alternativesArtistSet.getMetadataSet());
		assertEquals("Suggested Album", presentationModel.getPmAlternativesSetSection().alternativesAlbumSet.getSelectedData());
		List<String> texts = Gui.texts(view);
		// The file's format, bit rate and sample rate must each appear in some Text of the form.
		assertTrue(texts.containsAll(List.of(pmMusicFile.getFormat(), pmMusicFile.getBitRate(), pmMusicFile.getSampleRate())),
				texts.toString());
		assertTrue(pmMusicFile.getFormat().startsWith("MPEG"));
	}

	@Test
	void theCoversOfASelectionShowOncePerAlbum() throws Exception {
		// Two songs of album A, after songs of two other albums.
		String[] artists = { "A", "B", "C", "A" };
		// Files 0 to 3 all get album "Cover Album" and the artists A, B, C and A, so files 0 and 3
		// share the key "A+Cover Album".
		for (int i = 0; i < artists.length; i++) {
			Gui.copy("tone.mp3", dir, i + ".mp3");
		}
		PresentationModel presentationModel = Gui.readFolder(dir, eventBus);
		List<PMMusicFile> selection = new ArrayList<PMMusicFile>();
		for (int i = 0; i < artists.length; i++) {
			PMMusicFile pmMusicFile = Gui.file(presentationModel, i + ".mp3");
			pmMusicFile.setArtist(artists[i]);
			pmMusicFile.setAlbum("Cover Album");
			selection.add(pmMusicFile);
		}
		CoverFinderData coverFinderData = CoverFinderData.newInstance("A+Cover Album");
		coverFinderData.addURL(Gui.copy("front.jpg", dir, "front.jpg").toUri().toURL());
		CacheCoverData.INSTANCE.insert(coverFinderData);
		presentationModel.getPmImageViewer().setImageViewerSize(10, 10);

		// The full selection has two files under the cached key but one cover shown; the sublist
		// B, C matches no cached key, so zero covers show.
		presentationModel.setImageSelectionList(selection);
		assertEquals(1, presentationModel.getPmImageViewer().getNumCovers());
		// A new selection replaces the covers shown.
		presentationModel.setImageSelectionList(selection.subList(1, 3));
		assertEquals(0, presentationModel.getPmImageViewer().getNumCovers());
	}

	@Test
	void twoParameterInitSetsUpEachPartOnce() {
		PresentationModel presentationModel = new PresentationModel();
		ViewMainPanel withBus = Gui.mainPanel(presentationModel, eventBus);
		ViewMainPanel withoutBus = new ViewMainPanel(new Shell(Gui.DISPLAY));
		withoutBus.init(presentationModel, new DataBindingContext());

		assertEquals(keyListeners(withBus), keyListeners(withoutBus));
	}

	/**
	 * Counts the KeyDown listeners of each Text in layout order, so equal lists mean equal counts
	 * field by field.
	 */
	private static List<Integer> keyListeners(ViewMainPanel view) {
		List<Integer> counts = new ArrayList<Integer>();
		for (Text text : Gui.controls(view, Text.class)) {
			counts.add(text.getListeners(SWT.KeyDown).length);
		}
		return counts;
	}
}
