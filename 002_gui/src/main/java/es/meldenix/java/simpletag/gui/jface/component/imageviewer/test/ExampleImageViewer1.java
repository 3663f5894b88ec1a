/*
 * Manual test window that shows the cover viewer on its own. It builds the view on the test shell,
 * binds it to one static PresentationModel and loads four covers from a fixed folder into the
 * image model. main switches tagger logging off and runs the window inside the SWT data binding
 * realm.
 */
package es.meldenix.java.simpletag.gui.jface.component.imageviewer.test;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.utilities.UtilPlatform;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.imageviewer.view.ViewImageViewer;
import es.meldenix.java.simpletag.gui.jface.utils.WindowTest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ExampleImageViewer1 extends WindowTest{
    
    /**
     * One model shared by the view and by the covers loaded in createComponents.
     */
    private static PresentationModel presentationModel = new PresentationModel();
	
	public ExampleImageViewer1() {
		super();
	}
	

	@Override
	public void createComponents() {
		// path mac
		String sourcePath = "/Users/usuario/Documents/Dropbox/Pruebas_MP3/pocos/";
		DataBindingContext bindingContext = new DataBindingContext();
    	EventBus eventBus = new EventBus();
    	ViewImageViewer view = new ViewImageViewer(shell);
		view.init(presentationModel, bindingContext, eventBus);
		// Loaded after the view is set up, so the covers are resized to the viewer size the image
		// model holds at that point.
		loadImageDataTestFromList(sourcePath, presentationModel);
	}

    public void loadImageDataTestFromList(String sourceBasePath, PresentationModel presentationModel){
		List<Image> fullImageList = new LinkedList<Image>();
		fullImageList.add(newImageFromPath(sourceBasePath+"/covers/uno.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath+"/covers/dos.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath+"/covers/tres.jpg"));
		fullImageList.add(newImageFromPath(sourceBasePath+"/covers/cuatro.jpg"));
		// Handing over the list makes it the model's originals; a file that failed to load is
		// added as null.
		presentationModel.getPmImageViewer().setListImage(fullImageList);
    }
    
	private Image newImageFromPath(String path){
		Image image = null;
		try (InputStream inputStream = new FileInputStream(path)) {
			image = new Image(Display.getCurrent(), inputStream);
		} catch (IOException ex) {
			// On a read failure the error is logged and null is returned, so callers must accept a
			// null image.
			LOGGER.error(ex.getMessage(),ex.getCause());
		}
		return image;
	}

	public static void main(String[] args) {
		UtilPlatform.INSTANCE.jaudioTaggerLogginVerbosity("OFF");
	    final Display display = Display.getDefault();
	    // JFace data binding needs a default realm tied to the display thread, so the window runs
	    // inside it.
	    Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable()
	    {
	      @Override
	      public void run()
	      {
	    	try{
				ExampleImageViewer1 example = new ExampleImageViewer1();
				example.run(display);
	    	}	
	    	catch(Exception e){e.printStackTrace();}
	      }
	    });
	  }

}
