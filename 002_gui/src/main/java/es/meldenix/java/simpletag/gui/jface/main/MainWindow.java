package es.meldenix.java.simpletag.gui.jface.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import es.meldenix.java.simpletag.core.exceptions.UpdatingFileException;
import es.meldenix.java.simpletag.core.files.events.ReadDirectoryBeginsEvent;
import es.meldenix.java.simpletag.core.files.events.ReadDirectoryEndsEvent;
import es.meldenix.java.simpletag.core.utilities.UtilPlatform;
import es.meldenix.java.simpletag.core.webservices.clients.acoustid.AcoustIDParametersRequest;
import es.meldenix.java.simpletag.gui.configuration.ApplicationConfigException;
import es.meldenix.java.simpletag.gui.configuration.ApplicationConfigLoader;
import es.meldenix.java.simpletag.gui.configuration.osx.CocoaJFaceUIEnhancer;
import es.meldenix.java.simpletag.gui.jface.component.cross.cache.CacheCoverData;
import es.meldenix.java.simpletag.gui.jface.component.cross.events.FocusComboChangedEvent;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.imageviewer.events.DropImagesOnComponentEvent;
import es.meldenix.java.simpletag.gui.jface.component.mainpanel.view.ViewMainPanel;
import es.meldenix.java.simpletag.gui.jface.component.table.events.SelectionTableChangedEvent;
import es.meldenix.java.simpletag.gui.jface.main.actions.AppAboutAction;
import es.meldenix.java.simpletag.gui.jface.main.actions.AppPreferencesAction;
import es.meldenix.java.simpletag.gui.jface.main.actions.AppQuitAction;
import es.meldenix.java.simpletag.gui.jface.main.actions.AutonumerationToolAction;
import es.meldenix.java.simpletag.gui.jface.main.actions.MagicFinderToolAction;
import es.meldenix.java.simpletag.gui.jface.main.actions.ReadDirectoryAction;
import es.meldenix.java.simpletag.gui.jface.main.actions.SaveChangesAction;
import es.meldenix.java.simpletag.gui.jface.main.actions.SelectAllTableItemsAction;
import es.meldenix.java.simpletag.gui.jface.main.events.DirectoryChoosedEvent;
import es.meldenix.java.simpletag.gui.jface.main.events.ExitApplicationEvent;
import es.meldenix.java.simpletag.gui.jface.main.events.FindCoverGoogleEvent;
import es.meldenix.java.simpletag.gui.jface.main.events.FindCoverHDEvent;
import es.meldenix.java.simpletag.gui.jface.main.events.FindFPAndCoverEvent;
import es.meldenix.java.simpletag.gui.jface.main.events.SaveActionEvent;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.GoogleCoverFinderRunnableWithProgress;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.MagicFinderRunnableWithProgress;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.PopulateModelRunnableWithProgress;
import es.meldenix.java.simpletag.gui.jface.main.finders.runnable.SaveModelRunnableWithProgress;
import es.meldenix.java.simpletag.gui.jface.utils.SWTResourceImagesManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Clase principal para el arranque de la aplicaci&oacute;n 
 */
public class MainWindow extends ApplicationWindow {
	
	// Objeto para pintar trazas de depuraci&oacute;n.
	protected final static Logger LOGGER = Logger.getLogger(MainWindow.class);
	
	// Fichero para la internacionalizaci&oacute;n de textos de la aplicaci&oacute;n.
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	/** Enlaces entre datos y widgets. */
	private DataBindingContext m_bindingContext;
	
	// Modelo de presentaci&oacute;n. principal.
	private final PresentationModel presentationModel = new PresentationModel();

	// Manejadores de los eventos que imparte por esta aplicaci&oacute;n.
	private final EventBus eventBus = new EventBus();

	// Panel central de la aplicaci&oacute;n
	private ViewMainPanel viewMainPanel;

	// Acciones disponibles en la aplicaci&oacute;n.
	private ReadDirectoryAction readDirectoryAction;
	private SaveChangesAction saveChangesAction;
	private AutonumerationToolAction autonumerationToolAction;
	private MagicFinderToolAction magicFinderToolAction;
	private SelectAllTableItemsAction selectAllTableItemsAction;
	private AppQuitAction appQuitAction;
	private AppAboutAction appAboutAction;
	private AppPreferencesAction appPreferencesAction;
	
	/**
	 * Create the application window.
	 */
	public MainWindow() {
		super(null);
		// Registered first so the @Subscribe methods below receive events posted by the actions
		// created next, which share this bus.
		this.eventBus.register(this);
		// Must come before addMenuBar, which builds the menu manager at once through
		// createMenuManager; that method reads the action fields, so they would still be null if
		// the actions were created later.
		createActions();
		// Mostrar la barra de acciones rapidas.
		addToolBar(SWT.FLAT | SWT.WRAP);
		// Mostrar la barra de men&uacute;.
		addMenuBar();
		// Mostrar la barra de estado.
		addStatusLine();
	}

	/**
	 * Create contents of the application window.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// The binding context has to exist before ViewMainPanel.init, which receives it.
		m_bindingContext = initDataBindings();
		container.setLayout(new FillLayout(SWT.VERTICAL));

		viewMainPanel = new ViewMainPanel(container);
		viewMainPanel.init(this.presentationModel, m_bindingContext, this.eventBus);
		
		return container;
	}

	/**
	 * Create the actions 
	 */
	private void createActions() {
		this.appQuitAction = new AppQuitAction(this.eventBus);
		if (UtilPlatform.INSTANCE.isOSXPlatform()) {
			// Command on OS X and Ctrl elsewhere; the same pattern follows for each action below.
			this.appQuitAction.setAccelerator(SWT.COMMAND | 'Q');
		} else {
			this.appQuitAction.setAccelerator(SWT.CTRL | 'Q');
		}

		this.readDirectoryAction = new ReadDirectoryAction(this, this.eventBus, this.presentationModel);
		if (UtilPlatform.INSTANCE.isOSXPlatform()) {
			this.readDirectoryAction.setAccelerator(SWT.COMMAND | 'R');
		} else {
			this.readDirectoryAction.setAccelerator(SWT.CTRL | 'R');
		}

		this.saveChangesAction = new SaveChangesAction(this.presentationModel, this.eventBus);
		if (UtilPlatform.INSTANCE.isOSXPlatform()) {
			this.saveChangesAction.setAccelerator(SWT.COMMAND | 'S');
		} else {
			this.saveChangesAction.setAccelerator(SWT.CTRL | 'S');
		}

		this.autonumerationToolAction = new AutonumerationToolAction(this.presentationModel);
		if (UtilPlatform.INSTANCE.isOSXPlatform()) {
			this.autonumerationToolAction.setAccelerator(SWT.COMMAND | 'N');
		} else {
			this.autonumerationToolAction.setAccelerator(SWT.CTRL | 'N');
		}

		this.magicFinderToolAction = new MagicFinderToolAction(this.presentationModel, this.eventBus, getShell());
		if (UtilPlatform.INSTANCE.isOSXPlatform()) {
			this.magicFinderToolAction.setAccelerator(SWT.COMMAND | 'M');
		} else {
			this.magicFinderToolAction.setAccelerator(SWT.CTRL | 'M');
		}
		
		this.selectAllTableItemsAction = new SelectAllTableItemsAction(this.presentationModel);
		if (UtilPlatform.INSTANCE.isOSXPlatform()) {
			this.selectAllTableItemsAction.setAccelerator(SWT.COMMAND | 'A');
		} else {
			this.selectAllTableItemsAction.setAccelerator(SWT.CTRL | 'A');
		}

		this.appAboutAction = new AppAboutAction(this, this.presentationModel);
		// On OS X no accelerator is set, because About and Preferences are hooked into the
		// application menu by configureByPlatform.
		if (!UtilPlatform.INSTANCE.isOSXPlatform()) {
			this.appAboutAction.setAccelerator(SWT.ALT | 'A');
		}
		this.appPreferencesAction = new AppPreferencesAction();
		if (!UtilPlatform.INSTANCE.isOSXPlatform()) {
			this.appPreferencesAction.setAccelerator(SWT.ALT | 'P');
		}
	}

	/**
	 * Create the menu manager 
	 * @return MenuManager
	 */
	@Override
	protected MenuManager createMenuManager() {
		MenuManager menuManager = new MenuManager("menu");
		// file
		MenuManager fileMenu = new MenuManager(BUNDLE.getString("MainWindow.fileMenu.text"));
		fileMenu.add(this.readDirectoryAction);
		fileMenu.add(this.saveChangesAction);
		fileMenu.add(new Separator());
		// On OS X quitting goes through the application menu listener set up in
		// configureByPlatform, which posts ExitApplicationEvent.
		if (!UtilPlatform.INSTANCE.isOSXPlatform()) {
			// Anyado el dato de Salir  
			fileMenu.add(this.appQuitAction);
		}

		// edit
		MenuManager editMenu = new MenuManager(BUNDLE.getString("MainWindow.fileMenu.edit"));
		editMenu.add(this.selectAllTableItemsAction);
		
		// tools menu
		MenuManager toolsMenu = new MenuManager(BUNDLE.getString("MainWindow.fileMenu.tools"));
		toolsMenu.add(this.autonumerationToolAction);
		toolsMenu.add(this.magicFinderToolAction);
	 
		// help
		MenuManager helpMenu = new MenuManager(BUNDLE.getString("MainWindow.fileMenu.help"));
		helpMenu.add(this.appAboutAction);
		
		menuManager.add(fileMenu);
		menuManager.add(editMenu);
		menuManager.add(toolsMenu);
		// Si no es OSX anyado el menu 'Ayuda'
		if (!UtilPlatform.INSTANCE.isOSXPlatform()) {
			menuManager.add(helpMenu);  
		}
		
		return menuManager;
	}

	/**
	 * Create the toolbar manager.
	 * @return ToolBarManager
	 */
	@Override
	protected ToolBarManager createToolBarManager(int style) {
		ToolBarManager toolBarManager = new ToolBarManager(style);
		return toolBarManager;
	}


	/**
	 * Create the status line manager.
	 * @return StatusLineManager
	 */
	@Override
	protected StatusLineManager createStatusLineManager() {
		StatusLineManager statusLineManager = new StatusLineManager();
		return statusLineManager;
	}

	
	/**
	 * Metodo inicial de arranque de la aplicacion 
	 * @param args
	 */
	public static void main(final String[] args) {
		
		// Has to be set before the Display is created for the name to take effect.
		Display.setAppName("SimpleTAG");
		final Display display = Display.getDefault();
	    
		// Everything below runs with the SWT display realm as the default realm, which the data
		// bindings created in the window rely on.
		Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable() {
			public void run() {
				try {
					UtilPlatform.INSTANCE.jaudioTaggerLogginVerbosity("OFF");
					LOGGER.info("[MainWindow] - main - Working Directory (user.dir) = '" + System.getProperty("user.dir") + "'");
					LOGGER.info("[MainWindow] - main - Sistema operativo detectado: " + UtilPlatform.INSTANCE.getPlatformName());
					
					// Cargar el fichero de configuracion
					ApplicationConfigLoader.INSTANCE.loadConfigFile();
					
					// Si obtengo algun parametro de entrada:
					if (args.length > 0) {
						LOGGER.info("[MainWindow] - main - parametro de entrada: " + args[0]);					
						// A first command-line argument overrides the tool path, and must be set
						// before configureExecutableResources uses it.
						AcoustIDParametersRequest.FPCAL_TOOL_PATH = args[0];
					}
				
					AcoustIDParametersRequest.configureExecutableResources();
					
					MainWindow window = new MainWindow();
					// With blocking on, open() runs the event loop and only returns once the
					// window has closed.
					window.setBlockOnOpen(true);
					window.open();
					if (Display.getCurrent() != null) {
						Display.getCurrent().dispose();
					}
				} catch (Exception e) {
					LOGGER.error(e.getMessage(), e.getCause());
					e.printStackTrace();
				} 
			}
	    });
	}

	/**
	 * Atrapar el evento de cierre de la ventana
	 */
	@Override
	protected void handleShellCloseEvent() {
		LOGGER.info("[MainWindow] - handleShellCloseEvent - Cerrando aplicacion");
        // This does not call the superclass handler, so the window close button alone leaves the
        // shell open. The shell is only closed in exitApplication, after the unsaved-changes
        // dialog has had a chance to veto.
        this.appQuitAction.run();
    }

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		Point initial_location = MainWindow.getInitialLocation();
		Point inital_size = getInitialSize();
		newShell.setBounds(initial_location.x, initial_location.y, inital_size.x, inital_size.y);
		// Must run before configureByPlatform and setText, which both read the application version
		// that this call loads into the presentation model.
		this.loadGeneralConfiguration();
		this.configureByPlatform(newShell);
		newShell.setText(this.presentationModel.getAppName() + " " + this.presentationModel.getAppVersion());
	}
	
    /** Devuelve la posicion inicial.
     * 
     * @return (point) posicion de la ventana
     */
    private static Point getInitialLocation() {
		// Throws NumberFormatException if the stored value is missing or not an integer. That
		// propagates out of open() and ends up in the catch in main. The keys must match the ones
		// written in updateApplicationConfig.
		int bounds_x = Integer.parseInt(ApplicationConfigLoader.INSTANCE.getWidgetFieldBy("MAIN_WINDOW", "boundsx"));
		int bounds_y = Integer.parseInt(ApplicationConfigLoader.INSTANCE.getWidgetFieldBy("MAIN_WINDOW", "boundsy"));
		LOGGER.info("[MainWindow] - posicion inicial de la ventana principal: " + bounds_x + ", " + bounds_y); 
		return new Point(bounds_x, bounds_y);
    }
    
	@Override
	protected Point getInitialSize() {
		int initial_size_x = Integer.parseInt(ApplicationConfigLoader.INSTANCE.getWidgetFieldBy("MAIN_WINDOW", "width"));
		// The key is "heigh" as spelled here and in updateApplicationConfig; changing one spelling
		// without the other loses the saved height.
		int initial_size_y = Integer.parseInt(ApplicationConfigLoader.INSTANCE.getWidgetFieldBy("MAIN_WINDOW", "heigh"));
		LOGGER.info("[MainWindow] - Tama\u00f1o inicial de la ventana principal: " +  initial_size_x + " x " + initial_size_y); 		
		return new Point(initial_size_x, initial_size_y);
	}

	/**
	 * @return DataBindingContext
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		return bindingContext;
	}
	
	                
//	======================================================================================
//  
//                    MANEJADORES DE LOS EVENTOS LANZADOS MEDIANTE EL EVENT BUS 
//  
//  =====================================================================================
	
	/**
	 * El usuario arrastra una lista de imagenes hasta el componente grafico visor de imagenes
	 * @param event
	 */
	@Subscribe
	public void dropImagesOnComponent(DropImagesOnComponentEvent event) {
		LOGGER.info("[MainWindow] - EventBus - dropImagesOnComponent: " +  event.getImageList().size());
		// Only checked when the JVM runs with assertions enabled.
		assert(event.getImageList().size() > 0);
		// Actualizo la cache de portadas con las portadas recien cargadas
		CacheCoverData.INSTANCE.insertHardDisk(event.getImageList());		
		// Re-posts the current selection so that handlers of SelectionTableChangedEvent see the
		// covers just added to the cache.
		this.eventBus.post(new SelectionTableChangedEvent(this.presentationModel.getPmTable().getSelectedList()));	
	}

	/**
	 * El usuario se ha dignado en seleccionar un directorio
	 * @param event
	 */
	@Subscribe
	public void directoryChoosed(DirectoryChoosedEvent event) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[MainWindow] - EventBus - directoryChoosed - Ruta:'" + event.getSourcePath() + "'");
		}		
		this.presentationModel.setDataSource(event.getSourcePath());
		// The order is to read the directory with cover search, refresh the view, and only then
		// offer the automatic search, which works on the freshly loaded model.
		this.populatePresentationModel(true);		// Leer el directorio, y buscar las portadas HD de las canciones
		this.viewMainPanel.refresh();
		throwDialogAutoMagic();
	}
	
	/**
	 * Evento generado cuando empiezo la lectura de un directorio para obtener las canciones almacenadas.
	 * @param event
	 */
	@Subscribe
	public void readDirectoryBegins(ReadDirectoryBeginsEvent event) {
		LOGGER.info("[MainWindow] - EventBus - readDirectoryBegins - Leyendo directorio: '" + event.getDirectory().getAbsolutePath() + "'");
	}
	
	/** Evento generado cuando finalizo la lectura de un directorio para obtener las canciones almacenadas.
	 * 
	 * @param event
	 */
	@Subscribe
	public void readDirectoryEnds(ReadDirectoryEndsEvent event) {
		LOGGER.info("[MainWindow] - EventBus - readDirectoryEnds. Ha Finalizado la lectura de canciones");
	}
		
	/**
	 * Te vas a ir sin terminar lo que has hecho ?
	 * @param event
	 */
	@Subscribe
	public void exitApplication(ExitApplicationEvent event) {
		// A true result means the user cancelled, so the window stays open.
		if (!throwDialogExitApplication()) {
			sendMessageToStatusManager(BUNDLE.getString("MainWindow.exitApplication.statusline"));
			// Must run before close(), because it reads size and bounds from the shell, which is
			// disposed once the window closes.
			updateApplicationConfig();	// Actualizo el fichero de configuracion de la aplicacion.
			super.handleShellCloseEvent();
			close();
			LOGGER.info("[MainWindow] -  EventBus - exitApplication - Adios!");
			// Ends the JVM here, so the Display dispose after window.open() in main is not reached
			// on this exit path.
			System.exit(0);
		} else {
			LOGGER.info("[MainWindow] -  EventBus - cancelando la salida de la aplicacion");
		}
	}
	
	/** Salvar todos los cambios.
	 * 
	 * @param event
	 */
	@Subscribe
	public void saveAllChanges(SaveActionEvent event) {
		if (this.presentationModel.isDataChanged()) {
			LOGGER.debug("[MainWindow] -  EventBus - saveAllChanges - Salvando todos los cambios!");
			sendMessageToStatusManager(BUNDLE.getString("MainWindow.saveAllChangesBegin.statusLine"));
			IRunnableWithProgress op = new SaveModelRunnableWithProgress(presentationModel, eventBus);
			try {
				// Forks the operation onto a worker thread with a cancel button, and blocks until
				// it finishes. Only a finished save rereads the model; a failure or cancellation
				// is logged and the unsaved edits stay as they are shown.
				new ProgressMonitorDialog(getShell()).run(true, true, op);
				// Volver a leer el directorio (sin buscar portadas) y no volver a
				// mostrar el dialogo de busqueda automatica de portadas.
				this.populatePresentationModel(false);	
				this.viewMainPanel.refresh();
			} catch (InvocationTargetException e) {
				LOGGER.error(e.getMessage(), e.getCause());
			} catch (InterruptedException e) {
				LOGGER.error(e.getMessage(), e.getCause());
			}
			// Only affects later directoryChoosed calls: once a save has happened, choosing a new
			// directory no longer offers the automatic cover search.
			this.presentationModel.setThrowDialogAutoMagic(false);
		} else {
			LOGGER.info("[MainWindow] -  EventBus - saveAllChanges - No hay cambios que salvar");  
		}
		sendMessageToStatusManager("");   
	}

	/**
	 * Busqueda de portada en disco duro; de momento no hace nada.
	 * @param event
	 */
	@Subscribe
	public void findCoverHD(FindCoverHDEvent event) {
	}
	
	/**
	 * El usuario ha pedido buscar una cubierta de album en Google asociada al artista/album seleccionado.
	 * @param event
	 */
	@Subscribe
	public void findCoverOnSelection(FindCoverGoogleEvent event) {
		LOGGER.debug("[MainWindow] -  EventBus - findCoverOnSelection ... ");
		if (event.getStatus() == FindCoverGoogleEvent.BEGIN_SEARCH) {
			// Any status other than BEGIN_SEARCH and END_SEARCH is ignored.
			// The async variant is used because the event bus runs handlers on the posting thread,
			// and that can be a progress worker thread.
			sendAsyncMessageToStatusManager(BUNDLE.getString("MainWindow.findCoverOnSelectionBegin.statusLine"));
		}
		if (event.getStatus() == FindCoverGoogleEvent.END_SEARCH) {
			sendAsyncMessageToStatusManager(BUNDLE.getString("MainWindow.findCoverOnSelectionEnd.statusLine"));
			this.eventBus.post(new SelectionTableChangedEvent(this.presentationModel.getPmTable().getSelectedList()));
		}
	}

	/**
	 * El usuario ha pedido buscar un fingerprint y una cubierta de album en Google asociada al artista/album seleccionado.
	 * @param event
	 */
	@Subscribe
	public void findFPAndCover(FindFPAndCoverEvent event) {
		LOGGER.debug("[MainWindow] -  EventBus - findFPAndCover ... ");
		sendAsyncMessageToStatusManager(BUNDLE.getString("MainWindow.findFPAndCoverEnd.statusLine"));
	}

	/**
	 * El usuario ha modificado el combo de artistas o algum del album asociado.
	 * @param event
	 */
	@Subscribe
	public void comboArtistOrAlbumHasChanged(FocusComboChangedEvent event) {
		LOGGER.debug("[MainWindow] - EventBus - comboArtistOrAlbumHasChanged . [ " + event.getOldData() + " --> " + event.getNewData() + "]");
		sendMessageToStatusManager(BUNDLE.getString("MainWindow.comboArtistOrAlbumHasChanged.statusLine"));
		// Ejecutar el Task que me buscara en Google una portada de album.
		IRunnableWithProgress op = new GoogleCoverFinderRunnableWithProgress(presentationModel, eventBus);
		try {
			new ProgressMonitorDialog(getShell()).run(true, true, op);
			// Dejo en el log el tamano de la cache de portadas.
			LOGGER.info("[MainWindow] - comboArtistOrAlbumHasChanged - El tama\u00f1o actual de la cache de portadas es : " + CacheCoverData.INSTANCE.getSize());
		} catch (InvocationTargetException e) {
			LOGGER.error(e.getMessage(), e.getCause());
		} catch (InterruptedException e) {
			LOGGER.error(e.getMessage(), e.getCause());
		}
	}
		
//	===================================================================================
//  
//                     METODOS DE AYUDA 
//  
//  ===================================================================================
	
	
	/** Refrescar la tabla con las canciones.
	  * @param withCoverSearch 
	 * 
	 */
	private void populatePresentationModel(boolean withCoverSearch) {
		sendMessageToStatusManager(BUNDLE.getString("MainWindow.readDirectoryBegins.text") + "'" + this.presentationModel.getDataSource() + "'");
		// Cleared first so that songs from the previous directory do not remain mixed with the new
		// ones.
		this.presentationModel.clear();
		// Cargar el Task que me buscara las portadas que pudiera haber en el disco duro
		IRunnableWithProgress op = new PopulateModelRunnableWithProgress(presentationModel,eventBus, withCoverSearch);
		try {
			new ProgressMonitorDialog(getShell()).run(true, true, op);
			// Dejo en el log el tamano de la cache de portadas.
			LOGGER.info("[MainWindow] - populatePresentationModel - Fin de la lectura de canciones, y portadas en disco. El tama\u00f1o actual de la cache de portadas es :" + CacheCoverData.INSTANCE.getSize());
		} catch (InvocationTargetException e) {
			LOGGER.error(e.getMessage(), e.getCause());
		} catch (InterruptedException e) {
			LOGGER.error(e.getMessage(), e.getCause());
		}
		sendMessageToStatusManager(BUNDLE.getString("MainWindow.readDirectoryEnds.text") + " '" + this.presentationModel.getDataSource() + "'");  
	}
	
	
	/**
	 * Cargar la configuracion general de la aplicacion
	 */
	private void loadGeneralConfiguration() {
		String path = ApplicationConfigLoader.INSTANCE.getGeneralValue("initialMusicDir");
		// Falls back to the user's home directory when the last saved directory no longer exists.
		if (!new File(path).exists()) {
			path = System.getProperty("user.home");
			LOGGER.info("[MainWindow] - Obteniendo el directorio por defecto '" + path + "'");
		} else {
			LOGGER.info("[MainWindow] - Obteniendo el ultimo directorio leido '" + path + "'");
		}
		this.presentationModel.setAppVersion(ApplicationConfigLoader.INSTANCE.getGeneralValue("appVersion"));
		this.presentationModel.setAppWebSite(ApplicationConfigLoader.INSTANCE.getGeneralValue("appWebSite"));
		LOGGER.info("[MainWindow] - Cargando la versi\u00f3n '"  + this.presentationModel.getAppVersion() +  "' de la aplicaci\u00f3n.");
		this.presentationModel.setDataSource(path);
		// Both dialogs start enabled for every new session.
		this.presentationModel.setThrowDialogAutoMagic(true);
		this.presentationModel.setThrowDialogExitApplication(true);
	}

	/**
	 * Actualiza el fichero de configuracion a disco duro.
	 */
	private void updateApplicationConfig() {
		// Size comes from getSize and position from getBounds. They are written under the same
		// keys that getInitialSize and getInitialLocation read at the next start.
		ApplicationConfigLoader.INSTANCE.setWidgetFieldBy("MAIN_WINDOW", "width", String.valueOf(getShell().getSize().x));
		ApplicationConfigLoader.INSTANCE.setWidgetFieldBy("MAIN_WINDOW", "heigh", String.valueOf(getShell().getSize().y));
		Rectangle rect = getShell().getBounds();
		ApplicationConfigLoader.INSTANCE.setWidgetFieldBy("MAIN_WINDOW", "boundsx", String.valueOf(rect.x));
		ApplicationConfigLoader.INSTANCE.setWidgetFieldBy("MAIN_WINDOW", "boundsy", String.valueOf(rect.y));
		LOGGER.info("[MainWindow] - Actualizando la configuracion de la ventana principal con " 
				+ " window size " + getShell().getSize()
				+ " and position X: " + rect.x + " Y:" + rect.y  
				);
		// Stores the current directory so the next start opens it, provided it still exists then.
		ApplicationConfigLoader.INSTANCE.setGeneralValue("initialMusicDir", this.presentationModel.getDataSource());
		try {
			ApplicationConfigLoader.INSTANCE.saveConfigFile();
		} catch (ApplicationConfigException e) {
			LOGGER.error(e.getMessage(), e.getCause());
		}					
	}

	/** Configurar para cada infraestructura.
	 * 
	 * @param shell Ventana principal de la aplicacion
	 */
	private void configureByPlatform(Shell shell) {
		if (UtilPlatform.INSTANCE.isOSXPlatform()) {
			LOGGER.info("[MainWindow] - configureByPlatform : OSX detectado !!");
			// Uses the same name and version text as the shell title.
			CocoaJFaceUIEnhancer enhancer = new CocoaJFaceUIEnhancer(this.presentationModel.getAppName() + " " + this.presentationModel.getAppVersion());
			enhancer.hookApplicationMenu(shell.getDisplay(), new Listener() {
				public void handleEvent(Event event) { 
					// Enviar el evento de salida de la aplicacion.
					eventBus.post(new ExitApplicationEvent(ExitApplicationEvent.EXIT_SUCCESS));
				}
			}, this.appAboutAction, this.appPreferencesAction);
		}
	}
	
	/**
	 * Comunicar un mensaje al status manager 
	 * @param message Mensaje comunicado.
	 */
	private void sendMessageToStatusManager(String message) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[MainWindow] - sendMessageToStatusManager :'" + message + "'");
		}		
		getStatusLineManager().setMessage(SWTResourceImagesManager.getStatusBarImage(), message);
	}
	
	/**
	 * Comunicar un mensaje al status manager de forma asincrona
	 * @param message Mensaje comunicado.
	 */
	private void sendAsyncMessageToStatusManager(final String message) {
		LOGGER.info("[MainWindow] - sendAsyncMessageToStatusManager :'" + message + "'");
		// Queues the update on the UI thread and returns at once, so the message appears after
		// this call returns. This makes it usable from non-UI threads.
		Display.getDefault().asyncExec(new Runnable() {			
			public void run() {
				getStatusLineManager().setMessage(SWTResourceImagesManager.getStatusBarImage(), message);
			}
		});		
	}

	/**
	 * Mostrar al usuario si quiere buscar de forma automatica imagenes en google.
	 */
	private void throwDialogAutoMagic() {
		if (this.presentationModel.isThrowDialogAutoMagic()) {
			String yes = BUNDLE.getString("MainWindow.exitDialog.yes");
			String not = BUNDLE.getString("MainWindow.exitDialog.not");
			String header = BUNDLE.getString("MainWindow.exitDialog.header");
			String body = BUNDLE.getString("MainWindow.exitDialog.body");
			MessageDialog exitDialog = new MessageDialog
					(getShell(), 
					 header, 
					 SWTResourceImagesManager.getDialogImage(),
					 body,
					 MessageDialog.CONFIRM, 
					 new String[] { not, yes }, 1);
			int result = exitDialog.open();
			// Index 1 is "yes" in the button array above; any other result, including closing the
			// dialog, only clears the status line.
			if (result == 1) {
				sendMessageToStatusManager(BUNDLE.getString("MainWindow.exitDialog.header"));
				// Cargar el Task que me buscara las portadas de los albumes de forma
				// totalmente automatica
				IRunnableWithProgress op = new MagicFinderRunnableWithProgress(this.presentationModel, this.eventBus,false);
				try {
					new ProgressMonitorDialog(getShell()).run(true, true, op);
					// Dejo en el log el tamano de la cache de portadas.
					LOGGER.info("[MainWindow] - throwDialogAutoMagic - Fin de la busqueda de portadas en Google. El tama\u00f1o actual de la cache de portadas es :" + CacheCoverData.INSTANCE.getSize());
				} catch (InvocationTargetException e) {
					LOGGER.error(e.getMessage(), e.getCause());
				} catch (InterruptedException e) {
					LOGGER.error(e.getMessage(), e.getCause());
				}							
			} else {
				getStatusLineManager().setMessage("");
			}
		}
	}
	
	

	/**
	 * @return True if operation is canceled
	 */
	private boolean throwDialogExitApplication() {
		// Compruebo si hay algun cambio para salvar.
		boolean canceled = false;
		if (this.presentationModel.isThrowDialogExitApplication()) {
			// Mostrar el dialogo
			String yes = BUNDLE.getString("MainWindow.exitDialog.yes");
			String not = BUNDLE.getString("MainWindow.exitDialog.not");
			String header = BUNDLE.getString("MainWindow.exitApplication.header");
			String body = BUNDLE.getString("MainWindow.exitApplication.body");
			// Without unsaved changes no dialog is shown and the exit goes ahead.
			if (this.presentationModel.isDataChanged()) {
				final int aceptar = 1;
				// MessageDialog returns -1 when the dialog is closed without pressing a button, so
				// that case cancels the exit. Pressing "not" (0) exits without committing, and
				// "yes" (1) commits first, cancelling the exit if a file cannot be saved.
				final int cancelar = -1;
				MessageDialog exitDialog = new MessageDialog
						(getShell(), 
						 header, 
						 SWTResourceImagesManager.getDialogImage(),
						 body,
						 MessageDialog.QUESTION, 
						 new String[] { not, yes }, aceptar);
				int result = exitDialog.open();
				LOGGER.info("[MainWindow] - EventBus - exitApplication - Ha escogido '" + result + "'");
				if (result == aceptar) {
					// Primero salvar los cambios
					try {
						this.presentationModel.getPmTable().commitAll();
					} catch (UpdatingFileException e) {
						LOGGER.error(e.getMessage(), e.getCause());
						canceled = true;
					}
				} 
				if (result == cancelar) {
					canceled = true;
				}
			}
		}
		return canceled;
	}
}
