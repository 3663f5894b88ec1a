/*
 * Draws one table column's cells from one named field of each music file. The text is always the
 * file's value for that field. A modified field gets the modify foreground, and a field with
 * changed alternative values gets the alternatives background. Tooltips show the file name,
 * shifted 5 by 5 pixels, after 100 ms, for 5000 ms.
 */
package es.meldenix.java.simpletag.gui.jface.component.table.view;

import es.meldenix.java.simpletag.gui.configuration.FactoryColor;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Point;

public class DefaultColumnLabelProvider extends StyledCellLabelProvider{
	/** Is both field name and metadata type, for example TrackName */
	protected final String fieldName;
	protected final PresentationModel presentationModel;

	public DefaultColumnLabelProvider(final String fieldName, final PresentationModel presentationModel){
		this.fieldName = fieldName;
		this.presentationModel = presentationModel;
	}

	public String getToolTipText(final Object element) {
		final PMMusicFile pmMusicFile = (PMMusicFile) element;
		return pmMusicFile.getFileName();
	}
	public Point getToolTipShift(final Object object) {
		return new Point(5, 5);
	}
	public int getToolTipDisplayDelayTime(final Object object) {
		return 100;
	}
	public int getToolTipTimeDisplayed(final Object object) {
		return 5000;
	}
	
	@Override
	public void update(final ViewerCell viewerCell) {
		// viewerCell is the cell of a column, one column is an immutable value defined by the constructor
		if(viewerCell.getElement() instanceof PMMusicFile){
			final PMMusicFile pmMusicFile = (PMMusicFile) viewerCell.getElement();
			// Colours of an earlier state are cleared first.
			viewerCell.setForeground(null);
			viewerCell.setBackground(null);
			// Checked first, so a field that is both modified and has changed alternatives shows
			// only the modify foreground.
			if(pmMusicFile.isModify(fieldName)){
				viewerCell.setForeground(FactoryColor.dataModify());
				viewerCell.setText(pmMusicFile.getValue(fieldName));
			} else if(pmMusicFile.isModifyAlternativeValues(fieldName)){
				viewerCell.setText(pmMusicFile.getValue(fieldName));
				viewerCell.setBackground(FactoryColor.alternatives());
			} else {
				viewerCell.setText(pmMusicFile.getValue(fieldName));
			}
		}
		// Reached for every element, including ones that are not music files; those keep whatever
		// the cell already shows.
		super.update(viewerCell);
	}

}
