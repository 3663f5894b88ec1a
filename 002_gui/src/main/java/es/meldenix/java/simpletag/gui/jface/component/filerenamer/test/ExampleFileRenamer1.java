package es.meldenix.java.simpletag.gui.jface.component.filerenamer.test;

import es.meldenix.java.simpletag.core.files.events.ReadFileEvent;
import es.meldenix.java.simpletag.core.files.listeners.ReadFileListener;
import es.meldenix.java.simpletag.core.files.readers.MusicFileReader;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.filerenamer.view.ViewFileRenamer;
import es.meldenix.java.simpletag.gui.jface.utils.WindowTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;

/**
 * Ejemplo de uso del componente ViewFileRenamer, para renombrar todos los ficheros de una carpeta.
 *
 */
public class ExampleFileRenamer1 extends WindowTest
{
    /** Modelo de presentación global. */
    static final PresentationModel presentationModel = new PresentationModel();

    /**
     * Builds the view on the shared static model and adds a button that loads files from
     * sourcePath only when clicked.
     */
    @Override
    public void createComponents()
    {
        //Directorio que se cargará en este ejemplo
        final String sourcePath = "/Users/usuario/Documents/Dropbox/Pruebas_MP3/pocos/";

        DataBindingContext bindingContext = new DataBindingContext();
        final ViewFileRenamer view = new ViewFileRenamer(shell);
        //Inicializar el modelo de presentación y el binding de datos
        view.init(presentationModel, bindingContext);

        //Botón de POC para cargar los datos en el modelo y poder probar la carga de los mismos
        Button btnLoadData = new Button(shell, SWT.NONE);
        btnLoadData.addSelectionListener(new SelectionAdapter() 
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                try 
                {
                    loadDataTest(sourcePath,presentationModel);
                } 
                catch (InterruptedException ie) 
                {
                    // The view is still refreshed after an interruption. It then shows the file
                    // list the renamer held before.
                    LOGGER.error(ie.getMessage(),ie.getCause());
                }
                // Rebinds the file table to the renamer's current list and reapplies the pattern
                // to the files just loaded.
                view.refresh();
            }
        });
        btnLoadData.setText("Load data: ExampleFileRenamer1");
    }

    /**
     * Carga datos de prueba en el modelo de presentación.
     * Carga los ficheros del directorio indicado.
     *
     * @param sourcePath Directorio donde están los ficheros
     * @param presentationModel Modelo de presentación global.
     * @throws InterruptedException
     */
    public void loadDataTest(String sourcePath, final PresentationModel presentationModel) throws InterruptedException
    {
        // Holds only the files read in this call. It replaces the renamer's list at the end, while
        // every file is also added to the global model.
        final List<PMMusicFile> musicFileSelectedList = new ArrayList<PMMusicFile>();

        //Lectura recursiva de un directorio
        MusicFileReader musicFileReader = new MusicFileReader();
        musicFileReader.setDirectory(new File(sourcePath));
        // The listener must be registered before readRecursive, because files are only reported
        // through onReadFile.
        musicFileReader.addEventListener(new ReadFileListener() 
        {
            @Override
            public void onReadFile(ReadFileEvent readFileEvent) 
            {
                // The same wrapper instance goes into both the global model and the renamer list.
                PMMusicFile currentPMMusicFile = new PMMusicFile(
                        readFileEvent.getMusicFile(), 
                        presentationModel);
                LOGGER.info("Cargando Fichero --> " + readFileEvent.getMusicFile().getPath());
                presentationModel.add(currentPMMusicFile);
                musicFileSelectedList.add(currentPMMusicFile);
            }
        });
        musicFileReader.readRecursive();
        // Set after reading finishes, so the renamer receives the complete list at once.
        presentationModel.getPmFileRenamer().setMusicFileList(musicFileSelectedList);
    }

    /**
     * Launch the application.
     * @param args
     */
    public static void main(String[] args) 
    {
        final Display display = Display.getDefault();
        // Data binding observables need a default realm. Running inside the display's realm lets
        // the view's bindings work on the SWT thread.
        Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable() 
        {
            public void run() 
            {
                try 
                {
                    ExampleFileRenamer1 example = new ExampleFileRenamer1();
                    example.run(display);
                } catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
