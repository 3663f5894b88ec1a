package es.meldenix.java.simpletag.core.finders.lyrics;

/**
 * Clase abstracta que debe ser implementada por aquellas otras clases que pretendan ser utilizadas
 * como localizadoras de letras.
 */
public abstract class LyricFinder {

}
