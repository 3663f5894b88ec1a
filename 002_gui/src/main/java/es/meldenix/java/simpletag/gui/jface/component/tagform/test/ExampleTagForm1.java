/*
 * Builds a manual test window that shows the tag form bound to a shared presentation model, plus a
 * button that fills that model from a fixed music folder. Pressing the button clears the model and
 * reads the folder recursively, wrapping each file read and adding it to the model. It then seeds
 * the alternative-value combos with fixed strings and hands four cover images to the image viewer.
 * The static model is shared by the view and the button handler, so the view is initialised with
 * it before any load. main runs the window inside the SWT data-binding realm of the default
 * display.
 */
package es.meldenix.java.simpletag.gui.jface.component.tagform.test;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.files.events.ReadFileEvent;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.readers.MusicFileReader;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.tagform.view.ViewTagForm;
import es.meldenix.java.simpletag.gui.jface.utils.WindowTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;

public class ExampleTagForm1 extends WindowTest {

	// -----------------------------------------------------
	// Attributes.
	static PresentationModel presentationModel = new PresentationModel();

	@Override
	public void createComponents() {
		String sourcePath = "/Users/example-user/Documents/Dropbox/Pruebas_MP3/pocos/";
		
		// EventBus instance.
		EventBus eventBus = new EventBus();
		
		// Databinding context..
		DataBindingContext bindingContext = new DataBindingContext();

		// Add View
		ViewTagForm view = new ViewTagForm(shell);
		// The view gets the same model, binding context and event bus that later loads write into,
		// so its widgets reflect each load.
		view.init(presentationModel, bindingContext, eventBus);

		// Add Button
		Button btnLoadData = new Button(shell, SWT.NONE);
		
		// Add Listener.
		btnLoadData.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clearing first keeps a second press from adding the same files again on top of
				// the earlier ones.
				presentationModel.clear();
				try {
					loadDataTest(sourcePath, presentationModel);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag that catching the exception cleared, so code
					// further up can still see the interruption.
					Thread.currentThread().interrupt();
					LOGGER.error(e1.getMessage(),e1);
				}
				
				// Covers are loaded even if reading the folder was interrupted.
				loadImageDataTestFromList(sourcePath, presentationModel);
			}
		});
		btnLoadData.setText("Load data: ExampleTagForm1");
	}
	
	public void loadDataTest(String sourcePath, final PresentationModel presentationModel) throws InterruptedException {

		///////////////////////////////////////////////
		// Cargar datos en el presentation model.
		
		MusicFileReader musicFileReader = new MusicFileReader();
		musicFileReader.setDirectory(new File(sourcePath));
		
		musicFileReader.addEventListener(new ReadFileListener() {
			
			// Each call to loadDataTest registers a fresh listener, so this count restarts at 0
			// and "first" means first in this load.
			int counter = 0;

			@Override
			public void onReadFile(ReadFileEvent readFileEvent) {
				PMMusicFile currentPMMusicFile = new PMMusicFile(readFileEvent.getMusicFile(),presentationModel);
				
				String path = readFileEvent.getMusicFile().getPath();
				LOGGER.info("Cargando Fichero --> "+ path);
				presentationModel.add(currentPMMusicFile);

				// The first file read becomes the selected one.
				if(counter == 0){
					// Only the first file read (counter 0) becomes the table selection, and its
					// album is preselected among the album alternatives.
					presentationModel.getPmTable().setSelectedElement(currentPMMusicFile);
					presentationModel.getPmAlternativesSetSection().alternativesAlbumSet.setSelectedData(currentPMMusicFile.getAlbum());					
				}

				counter ++;
			}
		});

		// The listener must be registered before this call, since it is invoked for each file read
		// during the recursive walk.
		musicFileReader.readRecursive();
				

		///////////////////////////////////////////////////////////
		// Cargar informacion en los combos.
		
		// TRACKS
		presentationModel.getPmAlternativesSetSection().alternativesTrackSet
				.addMetadata("01");
		presentationModel.getPmAlternativesSetSection().alternativesTrackSet
				.addMetadata("0002");
		// YEAR
		presentationModel.getPmAlternativesSetSection().alternativesYearSet
				.addMetadata("1998");
		presentationModel.getPmAlternativesSetSection().alternativesYearSet
				.addMetadata("2021");
		// ARTISTS
		presentationModel.getPmAlternativesSetSection().alternativesArtistSet
				.addMetadata("Artista 1");
		presentationModel.getPmAlternativesSetSection().alternativesArtistSet
				.addMetadata("Artista 2");
		presentationModel.getPmAlternativesSetSection().alternativesArtistSet
				.addMetadata("Artista 3");
		presentationModel.getPmAlternativesSetSection().alternativesArtistSet
				.addMetadata("Artista 4");
		// ALBUMS
		presentationModel.getPmAlternativesSetSection().alternativesAlbumSet
				.addMetadata("Album 1");
		presentationModel.getPmAlternativesSetSection().alternativesAlbumSet
				.addMetadata("Album 2");

	}

	public void loadImageDataTestFromList(
			String sourceBasePath,
			PresentationModel presentationModel) {

		// Add image list items
		List<Image> fullImageList = new LinkedList<Image>();

		// Load imagen info.
		fullImageList.add(newImageFromPath(sourceBasePath + "/covers/uno.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath + "/covers/dos.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath + "/covers/tres.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath
				+ "/covers/cuatro.jpg"));

		// Print
		presentationModel.getPmImageViewer().setListImage(fullImageList);

	}

	private Image newImageFromPath(String path) {
		Image image = null;
		// try-with-resources closes the stream once the image has been decoded, on success or
		// failure.
		try (InputStream file = new FileInputStream(path)) {
			// Display.getCurrent() only returns a display on the UI thread; here that holds
			// because the call comes from the button handler.
			image = new Image(Display.getCurrent(), file);
		} catch (IOException ex) {
			// On an IOException the error is logged and null is returned, so the list passed to
			// the viewer may hold null entries.
			LOGGER.error(ex.getMessage(),ex.getCause());
		}
		return image;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		final Display display = Display.getDefault();
		// Making the display's realm the default lets the DataBindingContext created inside
		// createComponents find a realm; the window must run within this call.
		Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable() {
			@Override
			public void run() {
				try {
					ExampleTagForm1 example = new ExampleTagForm1();
					example.run(display);
				} catch (Exception e) {
					// Any exception from building or running the window is printed to standard
					// error rather than rethrown.
					e.printStackTrace();
				}
			}
		});

	}
	
	
}
