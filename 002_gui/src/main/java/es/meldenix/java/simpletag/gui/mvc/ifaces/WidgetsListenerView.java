package es.meldenix.java.simpletag.gui.mvc.ifaces;

/**
 * Indica el método que crea y registra los listeners de los componentes
 */
public interface WidgetsListenerView {
	
	/**
	 * Called on each AbstractView.init, before bus registration and data binding.
	 */
	public void createListener();
}
