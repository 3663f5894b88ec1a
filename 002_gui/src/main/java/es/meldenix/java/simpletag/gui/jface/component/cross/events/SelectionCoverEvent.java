/*
 * Carries a chosen cover image and its position in a list. Both fields have setters, so a receiver
 * can change them after construction. toString prints only the position and leaves out the image.
 */
package es.meldenix.java.simpletag.gui.jface.component.cross.events;

import org.eclipse.swt.graphics.Image;

public class SelectionCoverEvent {

	private Image newImage;
	private int positionList;

	public SelectionCoverEvent(Image newImage, int positionList) {
		super();
		this.newImage = newImage;
		this.positionList = positionList;
	}

	public int getPositionList() {
		return positionList;
	}

	public void setPositionList(int positionList) {
		this.positionList = positionList;
	}

	public Image getNewImage() {
		return newImage;
	}

	public void setNewImage(Image newImage) {
		this.newImage = newImage;
	}

	@Override
	public String toString() {
		return String.format("SelectionCoverEvent [ positionList=%s]",
				positionList);
	}

}
