package es.meldenix.java.simpletag.gui.jface.component.table.view;

import es.meldenix.java.simpletag.core.formatters.DataFormatMegaBytesSize;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;

import org.eclipse.jface.viewers.ViewerCell;

/**
 * Shows file size read straight from the music file metadata and formatted as megabytes. No
 * modified or alternatives colouring is applied here.
 */
public class SizeColumnLabelProvider extends DefaultColumnLabelProvider{

	public SizeColumnLabelProvider(final String fieldName, final PresentationModel presentationModel) {
		super(fieldName, presentationModel);
	}

	@Override
	public void update(final ViewerCell viewerCell) {
		// viewerCell is the cell of a column, one column is an immutable value defined by the constructor
		if(viewerCell.getElement() instanceof PMMusicFile){
			final PMMusicFile pmMusicFile = (PMMusicFile) viewerCell.getElement();
			// Size must resolve to a Long, or the assignment throws ClassCastException.
			final Long size = UtilMetadata.INSTANCE.getValue(pmMusicFile.getMusicFile(), IDMetadataTypes.Size);
			viewerCell.setText(new DataFormatMegaBytesSize().format(size));
		}
	}

}
