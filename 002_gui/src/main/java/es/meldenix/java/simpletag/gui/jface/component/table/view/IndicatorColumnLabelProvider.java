/*
 * Shows each row's finding-data text. Non-empty text is coloured by whether the file has
 * alternatives.
 */
package es.meldenix.java.simpletag.gui.jface.component.table.view;

import es.meldenix.java.simpletag.gui.configuration.FactoryColor;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class IndicatorColumnLabelProvider extends StyledCellLabelProvider{

	@Override
	public void update(final ViewerCell viewerCell) {
		// viewerCell is the cell of a column, one column is an immutable value defined by the constructor
		if(viewerCell.getElement() instanceof PMMusicFile){
			final PMMusicFile pmMusicFile = (PMMusicFile) viewerCell.getElement();
			// Set before the check, so an empty value still replaces older text in the cell.
			viewerCell.setText(pmMusicFile.getFindingData());
			// With empty text, no foreground is set here, so the cell keeps the colour it already
			// had.
			if(!pmMusicFile.getFindingData().equals("")){
				viewerCell.setText(pmMusicFile.getFindingData());
				if(pmMusicFile.thereIsAlternatives()){
					viewerCell.setForeground(FactoryColor.alternatives());
				}else {
					viewerCell.setForeground(FactoryColor.notAlternativesForeGround());
				}
			}

		}
		super.update(viewerCell);
	}

}
