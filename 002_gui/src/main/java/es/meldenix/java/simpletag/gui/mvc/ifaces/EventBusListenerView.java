package es.meldenix.java.simpletag.gui.mvc.ifaces;

/**
 * Implementers get registered on the EventBus when AbstractView.init receives one.
 */
public interface EventBusListenerView {
	
	// Interfaz vacía, solo se utiliza para marcar la clase como 'EventBusListener'
}
