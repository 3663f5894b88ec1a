/*
 * Tests for editing tags through the GUI parts. Before each test an mp3 and an ogg are read from a
 * temporary folder into a PresentationModel. Tests drive table clicks, combo change events on the
 * bus, synthetic key events, tool actions, saving, covers and renaming. fromDisk reopens a file
 * from its path, so the checks see what was written rather than the edited model objects.
 */
package es.meldenix.java.simpletag.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.files.types.MusicFilesFactory;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.gui.jface.component.cross.events.SelectionComboChangedEvent;
import es.meldenix.java.simpletag.gui.jface.component.cross.events.SelectionCoverEvent;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.filerenamer.pm.PMFileRenamer;
import es.meldenix.java.simpletag.gui.jface.component.filerenamer.view.ViewFileRenamer;
import es.meldenix.java.simpletag.gui.jface.component.tagform.listeners.ComboViewKeyListener;
import es.meldenix.java.simpletag.gui.jface.main.actions.AutonumerationToolAction;
import es.meldenix.java.simpletag.gui.jface.main.actions.SelectAllTableItemsAction;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.SaveModelRunnableWithProgress;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Gui.class)
class EditTest {

	@TempDir
	Path dir;

	private final EventBus eventBus = new EventBus();
	private PresentationModel presentationModel;
	private List<PMMusicFile> all;

	@BeforeEach
	void readTwoSongs() throws Exception {
		Gui.copy("tone.mp3", dir, "a.mp3");
		Gui.copy("tone.ogg", dir, "b.ogg");
		presentationModel = Gui.readFolder(dir, eventBus);
		// The list is copied in table order; the PMMusicFile objects in it are the same ones the
		// model holds.
		all = new ArrayList<PMMusicFile>(presentationModel.getPmTable().getPmMusicFileList());
	}

	/**
	 * A fresh MusicFile from the path, with its metadata read again from the file.
	 */
	private static MusicFile fromDisk(PMMusicFile pmMusicFile) throws Exception {
		MusicFile musicFile = MusicFilesFactory.INSTANCE.getFichero(pmMusicFile.getMusicFile().getPath());
		musicFile.readMetadata();
		return musicFile;
	}

	@Test
	void clickAfterSelectAllEditsOnlyTheClickedFile() {
		// The first Table found at any depth of the main panel.
		Table table = Gui.controls(Gui.mainPanel(presentationModel, eventBus), Table.class).get(0);
		new SelectAllTableItemsAction(presentationModel).run();
		Gui.flush();
		assertEquals(all, presentationModel.getPmTable().getSelectedList());
		assertEquals(all.size(), table.getSelectionCount());

		// Table.setSelection sends no Selection event, so notifyListeners stands for the click
		// that narrows the selection.
		table.setSelection(1);
		table.notifyListeners(SWT.Selection, new Event());
		eventBus.post(new SelectionComboChangedEvent("genre", "", "Pop"));

		PMMusicFile clicked = (PMMusicFile) table.getItem(1).getData();
		assertEquals(List.of(clicked), presentationModel.getPmTable().getSelectedList());
		for (PMMusicFile pmMusicFile : all) {
			// Each file has genre Pop exactly when it is the clicked one.
			assertEquals(pmMusicFile == clicked, "Pop".equals(pmMusicFile.getGenre()));
		}
	}

	@Test
	void comboChangeSetsTheTagOnEverySelectedFile() {
		Gui.mainPanel(presentationModel, eventBus);
		presentationModel.getPmTable().setSelectedList(new ArrayList<PMMusicFile>(all));

		eventBus.post(new SelectionComboChangedEvent("albumArtist", "", "The Band"));

		for (PMMusicFile pmMusicFile : all) {
			assertEquals("The Band", pmMusicFile.getAlbumArtist());
		}
		assertTrue(presentationModel.isDataChanged());
	}

	@Test
	void comboKeysPostTheTextTheComboWillShow() {
		// notifyListeners only runs the listeners and never edits the combo. The text stays "Abc"
		// with the caret at 0, so the listener must work out each resulting text itself.
		Combo combo = new Combo(new Shell(Gui.DISPLAY), SWT.DROP_DOWN);
		combo.addKeyListener(new ComboViewKeyListener(eventBus, "artist"));
		final List<String> posted = new ArrayList<String>();
		eventBus.register(new Object() {
			@Subscribe
			public void changed(SelectionComboChangedEvent event) {
				posted.add(event.getNewValue());
			}
		});
		combo.setText("Abc");
		combo.setSelection(new Point(0, 0));

		// Delete at position 0 gives "bc", and backspace over the selection 1..3 gives "A". HOME
		// and backspace at the start change nothing and together account for the single "Abc".
		press(combo, SWT.HOME, (char) 0);
		press(combo, SWT.BS, SWT.BS);
		press(combo, SWT.DEL, SWT.DEL);
		combo.setSelection(new Point(1, 3));
		press(combo, SWT.BS, SWT.BS);
		// Typing over a selection that follows an acute accent.
		combo.setText("a\u00b4bc");
		// Typing x over the selected "bc" of "a´bc" is expected to give "ax", without the accent.
		combo.setSelection(new Point(2, 4));
		press(combo, 'x', 'x');

		assertEquals(List.of("Abc", "bc", "A", "ax"), posted);
	}

	/**
	 * Sends only a KeyDown event with the given key code and character.
	 */
	private static void press(Combo combo, int keyCode, char character) {
		Event event = new Event();
		event.keyCode = keyCode;
		event.character = character;
		combo.notifyListeners(SWT.KeyDown, event);
	}

	@Test
	void patternFieldPreviewsThePatternAsItReads() throws Exception {
		ViewFileRenamer view = new ViewFileRenamer(new Shell(Gui.DISPLAY));
		view.init(presentationModel, new DataBindingContext(), eventBus);
		presentationModel.getPmFileRenamer().setMusicFileList(all);
		PMMusicFile song = Gui.file(presentationModel, "a.mp3");
		song.setArtist("Artist");
		// The first Text of the renamer view is taken as the pattern field.
		Text pattern = Gui.controls(view, Text.class).get(0);

		// Backspace has just turned "%a-" into "%a".
		pattern.setText("%a");
		// Both KeyDown and KeyUp are sent, as a real key press would send them. The preview turns
		// "%a" with artist "Artist" into "Artist.mp3", so the extension is kept.
		Event event = new Event();
		event.keyCode = SWT.BS;
		event.character = SWT.BS;
		pattern.notifyListeners(SWT.KeyDown, event);
		pattern.notifyListeners(SWT.KeyUp, event);

		assertEquals("Artist.mp3", song.getNewFileName());
	}

	@Test
	void autonumerationNumbersTheSelection() {
		presentationModel.getPmTable().setSelectedList(new ArrayList<PMMusicFile>(all));
		new AutonumerationToolAction(presentationModel).run();
		// Numbers are written as position/total in selection order; with two files that gives 1/2
		// and 2/2.
		assertEquals("1/2", all.get(0).getTrack());
		assertEquals("2/2", all.get(1).getTrack());
	}

	@Test
	void saveWritesTheChangesToTheFiles() throws Exception {
		Gui.mainPanel(presentationModel, eventBus);
		presentationModel.getPmTable().setSelectedList(new ArrayList<PMMusicFile>(all));
		eventBus.post(new SelectionComboChangedEvent("title", "", "Saved Title"));

		// The save runs on this thread with a monitor that reports nothing, so the files are
		// written before the checks.
		new SaveModelRunnableWithProgress(presentationModel, eventBus).run(new NullProgressMonitor());

		assertFalse(presentationModel.isDataChanged());
		for (PMMusicFile pmMusicFile : all) {
			assertEquals("Saved Title", UtilMetadata.INSTANCE.getValue(fromDisk(pmMusicFile), IDMetadataTypes.Title));
		}
	}

	@Test
	void chosenCoverIsWrittenToTheSelectedFiles() throws Exception {
		Gui.mainPanel(presentationModel, eventBus);
		presentationModel.getPmTable().setSelectedList(new ArrayList<PMMusicFile>(all.subList(0, 1)));
		// A 6x4 image filled with red; the GC is disposed once drawing is done.
		Image image = new Image(Gui.DISPLAY, 6, 4);
		GC gc = new GC(image);
		gc.setBackground(Gui.DISPLAY.getSystemColor(SWT.COLOR_RED));
		gc.fillRectangle(0, 0, 6, 4);
		gc.dispose();

		eventBus.post(new SelectionCoverEvent(image, 1));
		// commitAll writes the pending edits to the files. Only the first file was selected, so
		// only it gets a cover.
		presentationModel.getPmTable().commitAll();

		byte[] cover = UtilMetadata.INSTANCE.getValue(fromDisk(all.get(0)), IDMetadataTypes.Cover);
		// Bytes 1 to 3 of any PNG signature spell "PNG".
		assertEquals("PNG", new String(cover, 1, 3));
		assertNull(UtilMetadata.INSTANCE.getValue(fromDisk(all.get(1)), IDMetadataTypes.Cover));
	}

	@Test
	void renamerRenamesOnDiskAndDoesNotCountAClash() throws Exception {
		for (PMMusicFile pmMusicFile : all) {
			pmMusicFile.setArtist("Artist");
			pmMusicFile.setTitle("Song");
		}
		// "%a - %t" gives "Artist - Song.ogg" for b.ogg, and that name is already taken. So b.ogg
		// keeps its name, the existing file keeps its content and only the mp3 counts as renamed.
		Files.writeString(dir.resolve("Artist - Song.ogg"), "taken");
		PMFileRenamer renamer = presentationModel.getPmFileRenamer();
		renamer.setMusicFileList(all);

		renamer.applyPatternToAll("%a - %t");
		renamer.renameAllFiles();

		assertEquals(1, renamer.getNumRenamedFiles());
		assertTrue(Files.exists(dir.resolve("Artist - Song.mp3")));
		assertTrue(Files.exists(dir.resolve("b.ogg")));
		assertEquals("taken", Files.readString(dir.resolve("Artist - Song.ogg")));
	}
}
