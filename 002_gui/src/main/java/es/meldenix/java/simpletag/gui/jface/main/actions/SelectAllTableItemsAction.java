/*
 * A menu action that selects every file in the table by replacing the table model's selection with
 * the full file list.
 */
package es.meldenix.java.simpletag.gui.jface.main.actions;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;

public class SelectAllTableItemsAction extends Action {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	final PresentationModel presentationModel;

	public SelectAllTableItemsAction(PresentationModel presentationModel) {
		setText(BUNDLE.getString("SelectAllTableItemsAction.text"));
		this.presentationModel = presentationModel;
	}

	/**
	 * A new list is passed, so adding or removing entries in the selection later cannot change the
	 * table's own file list.
	 */
	@Override
	public void run() {

		// After this call the selection is a copy of the table's whole file list.
		presentationModel.getPmTable().setSelectedList(new ArrayList<PMMusicFile>(presentationModel.getPmTable().getPmMusicFileList()));
	}
}
