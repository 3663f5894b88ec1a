/*
 * Groups several child views under one view and initializes them together. Subclasses add children
 * through add inside registerViews, which each init call runs before looping over the list, so
 * every child receives the same presentation model, binding context and event bus. The parent
 * initializes itself last, after all children have their bindings.
 */
package es.meldenix.java.simpletag.gui.mvc;

import com.google.common.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;

/**
 * Vista compuesta por varias vistas hijas, que se inicializan junto con ella.
 */
public abstract class AbstractMultipleView<PModel> extends AbstractView<PModel> {

	private final List<AbstractView<PModel>> viewList = new LinkedList<AbstractView<PModel>>();
	
	protected final static Logger LOGGER = Logger.getLogger(AbstractMultipleView.class);

	public AbstractMultipleView(Composite parent, String id) {
		super(parent, id);
	}

	@Override
	public void add(AbstractView<PModel> abstractView) {
		viewList.add(abstractView);
	}

	public abstract void registerViews();
	
	public void init(AbstractPresentationModel presentationModel,
			DataBindingContext bindingContext, EventBus eventBus) {
		LOGGER.debug("[AbstractMultipleView] - init (3 params) for view "+id);
		// Runs on every init call, so calling init twice appends the same children again.
		registerViews();
		for (AbstractView<PModel> view : viewList)
			view.init(presentationModel, bindingContext, eventBus);
		super.init(presentationModel, bindingContext, eventBus);
	}

	public void init(AbstractPresentationModel presentationModel,
			DataBindingContext bindingContext) {
		LOGGER.info("[AbstractMultipleView] - init (2 params) for view "+id);
		registerViews();
		for (AbstractView<PModel> view : viewList)
			view.init(presentationModel, bindingContext);
		// Passing a null bus skips event-bus registration for this view.
		super.init(presentationModel, bindingContext, null);
	}

}
