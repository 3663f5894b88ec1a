package es.meldenix.java.simpletag.gui.jface.component.table.view;

import es.meldenix.java.simpletag.core.formatters.DataFormatMinutesLength;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;

import org.eclipse.jface.viewers.ViewerCell;

/**
 * Shows track length read straight from the music file metadata and formatted as minutes. No
 * modified or alternatives colouring is applied here.
 */
public class LengthColumnLabelProvider extends DefaultColumnLabelProvider{

	public LengthColumnLabelProvider(final String fieldName, final PresentationModel presentationModel) {
		super(fieldName, presentationModel);
	}

	@Override
	public void update(final ViewerCell viewerCell) {
		// viewerCell is the cell of a column, one column is an immutable value defined by the constructor
		if(viewerCell.getElement() instanceof PMMusicFile){
			final PMMusicFile pmMusicFile = (PMMusicFile) viewerCell.getElement();
			// TrackLength must resolve to an Integer, or the assignment throws ClassCastException.
			final Integer trackLength = UtilMetadata.INSTANCE.getValue(pmMusicFile.getMusicFile(), IDMetadataTypes.TrackLength);
			viewerCell.setText(new DataFormatMinutesLength().format(trackLength));
		}
	}

}
