package es.meldenix.java.simpletag.gui.mvc.ifaces;

/**
 * Interfaz para las vistas que pueden refrescarse.
 */
public interface RefreshableView {

	/**
	 * Método de refresco de la vista.
	 */
	public void refresh();
}
