/*
 * Carries one cover-image search result to CoverFinderImagesListener.onCoverFound, pairing the
 * CoverFinderData that was found with the text the search used.
 */
package es.meldenix.java.simpletag.core.finders.covers.events;

import es.meldenix.java.simpletag.core.finders.covers.CoverFinderData;

import java.util.EventObject;

/**
 * Evento para la clase {@link CoverFinderData}
 *
 */
public class CoverFinderImagesEvent extends EventObject {

	private static final long	serialVersionUID	= 2595518535468258350L;
	private final String						textToSearch;
	private final CoverFinderData				coverFinderData;

	public CoverFinderImagesEvent(CoverFinderData coverFinderData, String textToSearch) {
		// The data also becomes the EventObject source, so getSource() returns the same object as
		// getCoverFinderData(), and a null data argument makes EventObject throw
		// IllegalArgumentException.
		super(coverFinderData);
		this.coverFinderData = coverFinderData;
		this.textToSearch = textToSearch;
	}

	public String getTextToSearch() {
		return textToSearch;
	}

	public CoverFinderData getCoverFinderData() {
		return coverFinderData;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CoverFinderImagesEvent [textToSearch=");
		builder.append(textToSearch);
		builder.append(", coverFinderData=");
		builder.append(coverFinderData);
		builder.append("]");
		return builder.toString();
	}
}
