/*
 * Base for SWT views: each is a Composite created under a parent, builds its widgets at
 * construction and is wired up later through init. init stores the presentation model, binding
 * context and event bus, then in order creates widget listeners, registers on the bus and creates
 * data bindings, each step gated by a marker interface or a non-null argument.
 */
package es.meldenix.java.simpletag.gui.mvc;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.mvc.ifaces.EventBusListenerView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.WidgetsListenerView;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Vista simple basada en un Composite de SWT.
 */
public abstract class AbstractView<PModel> extends Composite {
	
	protected final static Logger LOGGER = Logger.getLogger(AbstractView.class);
	protected Composite composite;
	protected DataBindingContext bindingContext;
	protected AbstractPresentationModel presentationModel;
	protected EventBus eventBus;
	
	protected String id;

	public AbstractView(Composite parent, String id) {
		super(parent, SWT.NONE);

		this.composite = parent;
		this.id = id;

		// Runs inside the superclass constructor, before a subclass's own field initializers and
		// constructor body, so createControls cannot rely on subclass fields set there.
		createControls();
	}
	
	/**
	 * Obtiene el Presentation Model asociado con la vista
	 */
	public abstract PModel getPresentationModel();

	public abstract void createControls();

	public abstract void createDataBinding();

	public void init(AbstractPresentationModel presentationModel,
			DataBindingContext bindingContext, EventBus eventBus) {
		this.presentationModel = presentationModel;
		this.bindingContext = bindingContext;
		this.eventBus = eventBus;
		if (this instanceof WidgetsListenerView) {
			WidgetsListenerView mySelf = (WidgetsListenerView) this;
			mySelf.createListener();
		}

		if (eventBus != null) {
			LOGGER.debug("[AbstractView] - init (3 params) for view "+id);
			// Only views marked with EventBusListenerView are registered; Guava then delivers
			// events to their subscriber methods.
			if (this instanceof EventBusListenerView)
				this.eventBus.register(this);
		} else
			LOGGER.debug("[AbstractView] - init (2 params) for view "+id);

		if (this.bindingContext != null)
			createDataBinding();
	}

	public void init(AbstractPresentationModel presentationModel,
			DataBindingContext bindingContext) {
		init(presentationModel, bindingContext, null);
	}

	public void add(AbstractView<PModel> abstractView) {
		throw new UnsupportedOperationException(
				"No se puede agregar una vista a una vista simple");
	}
}
