package es.meldenix.java.simpletag.gui.jface.component.mainpanel.test;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.files.events.ReadFileEvent;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.readers.MusicFileReader;
import es.meldenix.java.simpletag.core.utilities.UtilPlatform;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.mainpanel.view.ViewMainPanel;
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

/**
 * Una prueba que muestra el contenido principal de la aplicacion.
 */
public class ExampleMainPanel1 extends WindowTest {

	/**
	 * Static so the button handler and the read listener share one model; the data source is set
	 * on it in createComponents.
	 */
	final static PresentationModel presentationModel = new PresentationModel();

	@Override
	public void createComponents() {

		// The cover images are expected in a "covers" folder directly under this directory.
		final String dataSource = "/home/usuario/Desarrollos/Mis_Fuentes/Multiplataforma/" + "Mis_Fuentes_Java/mp3/varios";
		presentationModel.setDataSource(dataSource);

		DataBindingContext bindingContext = new DataBindingContext();
		final EventBus eventBus = new EventBus();
		final ViewMainPanel view = new ViewMainPanel(shell);
		view.init(presentationModel, bindingContext, eventBus);

		Button btnLoadData = new Button(shell, SWT.NONE);
		btnLoadData.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {

				// Cargando la informacion de las imagenes de portada de prueba:
				presentationModel.clear();
				loadImageDataTestFromList(presentationModel.getDataSource(), presentationModel);

				try {
					loadDataTest(presentationModel.getDataSource(), presentationModel);
				} catch (InterruptedException e) {

					// On interruption the view is still refreshed and shows whatever was read
					// before it.
					LOGGER.error(e.getMessage(), e.getCause());
				}

				view.refresh();
			}
		});
		btnLoadData.setText("Load data: ExampleCommon1");
	}

	/**
	 * Cargando algunas imagenes de prueba.
	 * 
	 * 
	 * @param sourceBasePath
	 * @param presentationModel
	 */
	public void loadImageDataTestFromList(final String sourceBasePath, final PresentationModel presentationModel) {

		// A missing file yields null, and that null is still added, so the list always holds four
		// entries in this order.
		List<Image> fullImageList = new LinkedList<Image>();

		fullImageList.add(newImageFromPath(sourceBasePath + "/covers/uno.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath + "/covers/dos.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath + "/covers/tres.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath + "/covers/cuatro.jpg"));

		presentationModel.getPmImageViewer().setListImage(fullImageList);
	}

	/**
	 * Cargando los modelos.
	 * 
	 * @param sourcePath
	 * @param presentationModel
	 * @throws InterruptedException
	 */
	public void loadDataTest(final String sourcePath, final PresentationModel presentationModel) throws InterruptedException {

		// Cargando la informacion de prueba:
		MusicFileReader musicFileReader = new MusicFileReader();
		musicFileReader.setDirectory(new File(sourcePath));
		musicFileReader.addEventListener(new ReadFileListener() {

			int counter = 0;

			@Override
			public void onReadFile(ReadFileEvent readFileEvent) {

				// Extrayendo la informacion del modelo:
				final PMMusicFile pmMusicFile = new PMMusicFile(readFileEvent.getMusicFile(), presentationModel);
				// Incremented before use, so ids start at 1. Each call registers a new listener,
				// so numbering restarts on every load.
				counter++;
				presentationModel.add(pmMusicFile);

				updateModelToTest(pmMusicFile, counter);
			}
		});
		// Every file read fires onReadFile, which adds the file to the shared model.
		musicFileReader.readRecursive();
	}

	/**
	 * Actualizando y añadiendo informacion al modelo de presentacion para mostrar mas adelante los diferentes Observers.
	 * 
	 * @param presentationModelMusicFile
	 * @param id
	 */
	private void updateModelToTest(final PMMusicFile presentationModelMusicFile, final int id) {

		try {

			String prefix = presentationModelMusicFile.getAlbum();
			presentationModelMusicFile.addAlternativesAlbum(prefix + "+AlbumAlternativo-" + id);
			presentationModelMusicFile.addAlternativesAlbum(prefix + "+AlbumAlternativo-" + id);
			presentationModelMusicFile.addAlternativesAlbum(prefix + "+AlbumAlternativo-" + (id + 1));
		} catch (SettingValueTagException e) {

			LOGGER.error(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Retorna una imagen a partir de la ruta de un fichero.
	 * 
	 * @param imagePath
	 *            La ruta.
	 * @return La imagen.
	 */
	private Image newImageFromPath(final String imagePath) {

		Image image = null;

		try {

			try (InputStream fis = new FileInputStream(imagePath)) {
				// Display.getCurrent() is null off the UI thread, so this must run on the display
				// thread. The caller owns the returned Image, which holds OS resources until disposed.
				image = new Image(Display.getCurrent(), fis);
			}

		} catch (IOException ex) {

			// Only a file that cannot be opened or closed is caught: it is logged and null is
			// returned. Errors from the Image constructor propagate.
			LOGGER.error(ex.getMessage(), ex.getCause());
		}
		return image;
	}

	/**
	 * Main application.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// Silences the tagging library's logging before any file is read.
		UtilPlatform.INSTANCE.jaudioTaggerLogginVerbosity("OFF");

		final Display display = Display.getDefault();

		// JFace data binding needs a default Realm. Running inside the display's realm lets the
		// bindings built in the view work.
		Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable() {

			@Override
			public void run() {

				try {
					ExampleMainPanel1 example = new ExampleMainPanel1();
					example.run(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
