package es.meldenix.java.simpletag.core.finders.fingerprinting.listeners;

/**
 * Interface que debe de implementar toda clase que quiera escuchar los eventos
 * de la búsqueda de huellas musicales en AcoustID
 * 
 */
public interface FingerPrintingAcoustIdListener extends FingerPrintingListener {

}
