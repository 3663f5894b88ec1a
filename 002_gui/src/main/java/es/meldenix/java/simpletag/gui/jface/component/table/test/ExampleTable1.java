/*
 * Opens a test window with a table view and a load button. Each press clears the model, reads the
 * music files under a fixed folder into it, refreshes the view, and starts a background thread.
 * After a pause, that thread walks every loaded row, marks it as being searched, waits, and fills
 * an empty album artist with a numbered text. main builds and runs the window inside the SWT realm
 * of the default display, which JFace data binding needs as its default realm.
 */
package es.meldenix.java.simpletag.gui.jface.component.table.test;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.files.events.ReadFileEvent;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.readers.MusicFileReader;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.table.view.ViewTable;
import es.meldenix.java.simpletag.gui.jface.utils.WindowTest;

import java.io.File;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;

public class ExampleTable1 extends WindowTest{
	/**
	 * Both values are milliseconds: MSSECONDS_TO_RUN is the delay before the thread starts, and
	 * MSSECONDS_TO_WAIT is the pause spent on each row.
	 */
	protected static final Long MSSECONDS_TO_WAIT = 2000L;
	protected static final Long MSSECONDS_TO_RUN = 2000L;
	/**
	 * One static model is shared by the view, the button listener and every thread the button
	 * starts.
	 */
	static final PresentationModel presentationModel = new PresentationModel();

	@Override
	public void createComponents() {
		final String sourcePath = "/Users/demo/Documents/Dropbox/Pruebas_MP3/pocos/";
		final DataBindingContext bindingContext = new DataBindingContext();
		final EventBus eventBus = new EventBus();
		final ViewTable view = new ViewTable(shell);
		view.init(presentationModel, bindingContext, eventBus);
		final Button btnLoadData = new Button(shell, SWT.NONE);
		btnLoadData.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				presentationModel.clearMasterInfo();
				try {
					loadDataTest(sourcePath, presentationModel);
				} catch (InterruptedException e) {
          LOGGER.error(e.getMessage(), e.getCause());
				}
				view.refresh();
				// A new thread starts on each click, so several threads can work on the same rows
				// at once.
				final MyTestThread myTestThread = new MyTestThread(presentationModel);
				myTestThread.start();
			}
		});
		btnLoadData.setText("Load data: ExampleTableForm1");
		
	}
	
	class MyTestThread extends Thread {
		private final PresentationModel presentationModel;
		
		MyTestThread(final PresentationModel presentationModel){
			this.presentationModel = presentationModel;
		}

		@Override
		public void run() {
			LOGGER.info("Esperando " + MSSECONDS_TO_WAIT + " .ms en el hilo para actulizar datos");
			try {
				Thread.sleep(MSSECONDS_TO_RUN);
				LOGGER.info("Actualizando el modelo ...");
				// Runs on this thread, not the SWT display thread, while it reads and changes the
				// model's rows.
				findData(presentationModel.getPmTable().getPmMusicFileList());
			} catch (InterruptedException e) {
        LOGGER.error(e.getMessage(), e.getCause());
			}
			LOGGER.info("Fin del Hilo");
		}
		
		private void findData(final List<PMMusicFile> pmList) throws InterruptedException{
			// Counts only rows whose album artist was empty. With rows empty, set and empty, the
			// first becomes "COLOR ROJO 1", the third "COLOR ROJO 2", and the second is left
			// alone.
			int counter = 0;
			for (final PMMusicFile row : pmList) {
				row.beginFindingData();
				// With a 2000 ms pause per row, three rows take about six seconds after the first
				// delay. An interruption here leaves the loop at once, and that row never reaches
				// endFindingData.
				Thread.sleep(MSSECONDS_TO_WAIT);
				if(row.getAlbumArtist().isEmpty()){
					counter++;
					try {
						row.setAlbumArtist("COLOR ROJO " + counter);
					} catch (SettingValueTagException e) {
            LOGGER.error(e.getMessage(), e.getCause());
					}
				}
				row.endFindingData();
			}
		}
		
	}
	
	public void loadDataTest(final String sourcePath, final PresentationModel presentationModel) throws InterruptedException{
		final MusicFileReader musicFileReader = new MusicFileReader();
		musicFileReader.setDirectory(new File(sourcePath));
		
		musicFileReader.addEventListener(new ReadFileListener() {
			@Override
			public void onReadFile(final ReadFileEvent readFileEvent) {
				// Each file the reader reports is wrapped with a reference to the model and added
				// as soon as it arrives.
				final PMMusicFile presentationModelMusicFile = new PMMusicFile(readFileEvent.getMusicFile(), presentationModel);
				presentationModel.add(presentationModelMusicFile);
			}
		});
		// The listener is registered before reading starts, so every file read reaches the model.
		musicFileReader.readRecursive();
	}
	
	public static void main(final String[] args) {
		final Display display = Display.getDefault();
		Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable() {
			
			@Override
			public void run() {
				try {
					final ExampleTable1 window = new ExampleTable1();
					window.run(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
