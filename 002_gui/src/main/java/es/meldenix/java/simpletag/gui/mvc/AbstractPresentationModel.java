/*
 * Base for the view models. Subclass setters call firePropertyChange, and the
 * PropertyChangeSupport passes each change to listeners registered for every property or for that
 * property name.
 */
package es.meldenix.java.simpletag.gui.mvc;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;

/**
 * Base de los Presentation Model: propiedades JavaBeans ligadas, que las vistas observan a traves
 * de sus data bindings.
 */
public abstract class AbstractPresentationModel {

	protected static final Logger LOGGER = Logger.getLogger(AbstractPresentationModel.class);

	/**
	 * The model itself is the source of every event its listeners receive.
	 */
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Per java.beans, nothing is sent when oldValue and newValue are equal and non-null, so a
	 * setter that stores the same value notifies nobody.
	 */
	protected void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
