/*
 * Carries one fingerprint match to FingerPrintingListener.onFingerPrintingFound;
 * FingerPrintingFinderAcoustId builds one per file with a non-empty AcoustID response, pairing the
 * mapped FingerPrintingFinderData with the MusicFile that was queried.
 */
package es.meldenix.java.simpletag.core.finders.fingerprinting.events;

import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.finders.fingerprinting.FingerPrintingFinderData;

import java.util.EventObject;

/**
 * Clase que define un evento para la finger-printing
 *
 */
public class FingerPrintingEvent extends EventObject {

	private static final long serialVersionUID = -2380461821031829369L;
	private final FingerPrintingFinderData fingerPrintingFinderData;
	private final MusicFile musicFile;

	public FingerPrintingEvent(FingerPrintingFinderData fingerPrintingFinderData, MusicFile musicFile) {
		// The finder data is the EventObject source, so getSource() returns it too; passing null
		// makes EventObject throw IllegalArgumentException.
		super(fingerPrintingFinderData);
		this.fingerPrintingFinderData = fingerPrintingFinderData;
		this.musicFile = musicFile;
	}

	public FingerPrintingFinderData getFingerPrintingFinderData() {
		return fingerPrintingFinderData;
	}

	public MusicFile getMusicFile() {
		return musicFile;
	}

	@Override
	public String toString() {
		return "FingerPrintingEvent [fingerPrintingFinderData=" + fingerPrintingFinderData + ", musicFile="
				+ musicFile + "]";
	}
}
