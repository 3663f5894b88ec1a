package es.meldenix.java.simpletag.core.finders.covers.listeners;

/**
 * Interface con los metodos que debe de implementar la clase que quiera
 * escuchar eventos de búsqueda de imagenes en Google
 * 
 */
public interface CoverFinderGoogleImagesListener extends CoverFinderImagesListener {

}
