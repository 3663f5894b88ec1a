/*
 * Cover viewer widget with a centred counter label above a row that holds a left arrow, a flat
 * button showing the cover and a right arrow. Arrow clicks step the image model backward or
 * forward. Clicking the button posts the shown cover at original size, with its 1-based position,
 * on the event bus. Files or image data dropped on the button become a list of images posted as a
 * drop event, and the model itself is not changed here. Data binding ties the button image, the
 * counter text and the button tooltip to the image model's properties, and button resizes feed the
 * model's viewer size.
 */
package es.meldenix.java.simpletag.gui.jface.component.imageviewer.view;

import es.meldenix.java.simpletag.gui.jface.component.cross.events.SelectionCoverEvent;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.imageviewer.events.DropImagesOnComponentEvent;
import es.meldenix.java.simpletag.gui.jface.component.imageviewer.pm.PMImageViewer;
import es.meldenix.java.simpletag.gui.jface.utils.SWTResourceImagesManager;
import es.meldenix.java.simpletag.gui.mvc.AbstractView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.EventBusListenerView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.WidgetsListenerView;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

public class ViewImageViewer extends AbstractView<PresentationModel> implements WidgetsListenerView, EventBusListenerView{
	/** Para la internalizacion label, tooltips... */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");
	protected static final Logger LOGGER = Logger.getLogger(ViewImageViewer.class);
	
	private Label lblTextNumberCovers;
	private Label lblRightArrow;
	private Composite compositeImage;
	private Button btnImage;
	private Label lblLeftArrow;

	/** Imagen de portada por defecto */
	private static final Image defaultImage = SWTResourceImagesManager.getDefaultImageFromCover();


	/**
	 * Starting viewer size in pixels, set in createDataBinding so covers loaded before the
	 * button's first resize still get a usable size.
	 */
	private static int MIN_IMAGE_SIZE_X 					= 100;
	private static int MIN_IMAGE_SIZE_Y 					= 100;
	

	public ViewImageViewer(Composite parent) {
		super(parent, "ViewImageViewer");
	}
	
	
	/**
	 * Narrows the stored model to PresentationModel, which gives access to the image model.
	 */
	@Override
	public PresentationModel getPresentationModel() {
		return (PresentationModel) presentationModel;
	}
	

	@Override
	public void createControls() {
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		setLayout(gridLayout);
		
		Composite compositeTop = new Composite(this, SWT.NONE);
		compositeTop.setLayout(new FillLayout(SWT.HORIZONTAL));
		compositeTop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblTextNumberCovers = new Label(compositeTop, SWT.NONE);
		lblTextNumberCovers.setAlignment(SWT.CENTER);
		// Placeholder until the binding supplies the formatted counter.
		lblTextNumberCovers.setText("0/0");
		lblTextNumberCovers.setToolTipText(BUNDLE.getString("ViewImageViewer.compositeImage.toolTipText"));
		
		Composite compositeBotton = new Composite(this, SWT.NONE);
		GridLayout gl_compositeBotton = new GridLayout(3, false);
		gl_compositeBotton.marginBottom = 5;
		gl_compositeBotton.marginHeight = 0;
		gl_compositeBotton.verticalSpacing = 1;
		gl_compositeBotton.marginWidth = 0;
		gl_compositeBotton.horizontalSpacing = 0;
		compositeBotton.setLayout(gl_compositeBotton);
		compositeBotton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		lblLeftArrow = new Label(compositeBotton, SWT.CENTER);
		lblLeftArrow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblLeftArrow.setAlignment(SWT.RIGHT);
		lblLeftArrow.setImage(SWTResourceManager.getImage(ViewImageViewer.class, "/left-arrow-gray-th.png"));
		
		// Contenedor de la imagen de la portada
		compositeImage = new Composite(compositeBotton, SWT.NONE);
		// Takes the spare space in both directions, so the button, and with it the viewer size,
		// grows with the window.
		compositeImage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compositeImage.setLayout(new FillLayout(SWT.HORIZONTAL)); 
		
		btnImage = new Button(compositeImage, SWT.CENTER | SWT.FLAT);
		// Default cover shown until the binding replaces the image.
		btnImage.setImage(defaultImage);
		
		lblRightArrow = new Label(compositeBotton, SWT.NONE);
		lblRightArrow.setImage(SWTResourceManager.getImage(ViewImageViewer.class, "/left-arrow-right-th.png"));
		
	}

	@Override
	public void createListener() {
		btnImage.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent event) {
				if (LOGGER.isDebugEnabled()){LOGGER.debug("[ViewImageViewer] - controlResized - estableciendo el tamanio del visor de las portadas a "+btnImage.getSize().x+" x "+btnImage.getSize().y);}
				// Only records the size; covers already shown stay as they are until a new list is
				// set.
				getPresentationModel().getPmImageViewer().setImageViewerSize(btnImage.getSize().x, btnImage.getSize().y);
			}
		});
		btnImage.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event){
				// Nothing is posted while there are no covers, since the original-size getter
				// would then return null.
				if (getPresentationModel().getPmImageViewer().getNumCovers()>0){
					// The index is 0-based, so the first cover is posted as position 1.
					int position = getPresentationModel().getPmImageViewer().getCurrentImageIdx()+1;
					// This call also updates the model's resolution text, without an event.
					Image selectedCover = getPresentationModel().getPmImageViewer().getCurrentImageOriginalSize();
					LOGGER.info("[ViewImageViewer] - Hemos seleccionado la portado numero '"+position+"' cuyo tamaño original es "+selectedCover.getImageData().width+" x "+selectedCover.getImageData().height);
					eventBus.post(new SelectionCoverEvent(selectedCover, position));
				}
			}
		});
		lblLeftArrow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// Acts on mouse release; from the first cover this wraps to the last.
				getPresentationModel().getPmImageViewer().backwardImage();
			}
		});
		lblRightArrow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// From the last cover this wraps to the first.
				getPresentationModel().getPmImageViewer().forwardImage();
			}
		});
		setDropSupport();
	}
	
	/**
	 * Drag and drop
	 */
	private void setDropSupport() {
		// Copy, link and the platform default are accepted, and dragEnter then picks copy.
		int ops = DND.DROP_COPY | DND.DROP_LINK | DND.DROP_DEFAULT;
		FileTransfer fTransfer = FileTransfer.getInstance();
		ImageTransfer iTransfer = ImageTransfer.getInstance();
		// File lists arrive as a String[] of paths and single images as ImageData; the drop
		// handler below handles those two types.
		Transfer[] transfers = new Transfer[] { fTransfer, iTransfer };
		DropTarget target = new DropTarget(btnImage, ops);
		target.setTransfer(transfers);
		target.addDropListener(new DropTargetAdapter(){
			public void drop(DropTargetEvent event) {
				List<Image> imageList = new LinkedList<Image>();
				if (event.data instanceof String[]){
					LOGGER.debug("[ViewImageViewer] - Drop enter : Cadenas con las rutas de las imagenes ...");
					String[] filenames = (String[])event.data; 
					for (String path:filenames){
						// Paths that give no image (null) are skipped, so a mixed drop keeps only
						// the files that load.
						Image image = SWTResourceImagesManager.getImage(path);
						if (image!=null){
							imageList.add(image);
						}
					}
				}
				else if (event.data instanceof ImageData){
					LOGGER.debug("[ViewImageViewer] - Drop enter : Una imagen");
					ImageData imageData = (ImageData) event.data;
					Image image = SWTResourceImagesManager.newImage(imageData);
					if (image!=null){
						imageList.add(image);
					}
				}
				// An empty result, such as a drop of only unreadable files, posts nothing.
				if (imageList.size()>0){
					eventBus.post(new DropImagesOnComponentEvent(imageList));
				}
			}

			public void dragEnter(DropTargetEvent event) {
				LOGGER.debug("[ViewImageViewer] - Drag enter.");
				// Sets copy on entry so the drop is offered as a copy instead of the default
				// operation.
				event.detail = DND.DROP_COPY;
			}
		});
	}


	@Override
	public void createDataBinding() {
		//  setImage
		IObservableValue pmCurrentImage = BeanProperties.value(PMImageViewer.class, PMImageViewer.CURRENT_IMAGE).observe(getPresentationModel().getPmImageViewer());
		IObservableValue observeImageBtnImage = WidgetProperties.image().observe(btnImage);
		bindingContext.bindValue(observeImageBtnImage, pmCurrentImage);
		// setText
		IObservableValue pmTextNumberCovers = BeanProperties.value(PMImageViewer.class, PMImageViewer.TEXT_NUMBER_COVERS).observe(getPresentationModel().getPmImageViewer());
		IObservableValue observeLblTextNumberCovers = WidgetProperties.text().observe(lblTextNumberCovers);
		bindingContext.bindValue(observeLblTextNumberCovers, pmTextNumberCovers);
		// setToolTipText
		IObservableValue pmToolTipTextResolution = BeanProperties.value(PMImageViewer.class, PMImageViewer.RESOLUTION_TEXT).observe(getPresentationModel().getPmImageViewer());
		IObservableValue observeBtnToolTipText = WidgetProperties.tooltipText().observe(btnImage);
		bindingContext.bindValue(observeBtnToolTipText, pmToolTipTextResolution);
		// establecemos el tamaño mínimo inicial del visor de la portada
		if (LOGGER.isDebugEnabled()){LOGGER.debug("[ViewImageViewer] - createDataBinding - estableciendo el tamanio inicial del visor de las portadas a "+MIN_IMAGE_SIZE_X+" x "+MIN_IMAGE_SIZE_Y);}
		// Set after the bindings; later resize events of the button overwrite this size.
		getPresentationModel().getPmImageViewer().setImageViewerSize(MIN_IMAGE_SIZE_X, MIN_IMAGE_SIZE_Y);
	}	
}
