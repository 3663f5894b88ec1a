/*
 * Base for long tasks run under a progress monitor: each subclass receives the presentation model
 * and event bus in its constructor and reads them through the getters inside its own run. The
 * logger and the message bundle are static and shared by every subclass.
 */
package es.meldenix.java.simpletag.gui.jface.main.finders.runnable;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * <p>Base de las tareas largas que se ejecutan con barra de progreso.</p>
 */
public abstract class AbstractRunnableWithProgress implements IRunnableWithProgress {

	/** Logger de la aplicación. */
	protected static final Logger LOGGER = Logger.getLogger(AbstractRunnableWithProgress.class);

	/** Resource bundle. */
	protected static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");
	
	/**
	 * Both references are set once in the constructor; subclasses read the table from the model
	 * and post completion events on the bus.
	 */
	private final PresentationModel presentationModel;
	private final EventBus eventBus;

	public AbstractRunnableWithProgress(PresentationModel presentationModel, EventBus eventBus) {
		this.presentationModel = presentationModel;
		this.eventBus = eventBus;
	}
	
	public PresentationModel getPresentationModel() {
		return this.presentationModel;
	}
	
	public EventBus getEventBus() {
		return this.eventBus;
	}
}
