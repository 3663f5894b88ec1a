/*
 * Marker listener type: it extends EventListener and declares no callbacks.
 */
package es.meldenix.java.simpletag.core.finders.covers.listeners;

import java.util.EventListener;

public interface LyricFinderListener extends EventListener {

}
