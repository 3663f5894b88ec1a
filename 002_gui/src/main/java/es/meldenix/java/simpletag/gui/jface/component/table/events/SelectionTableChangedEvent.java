/*
 * Passes the list of selected music files from a table selection change to whoever receives the
 * event.
 */
package es.meldenix.java.simpletag.gui.jface.component.table.events;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;

import java.util.List;

public class SelectionTableChangedEvent {
	private List<PMMusicFile> selectedList;
	
	public SelectionTableChangedEvent(List<PMMusicFile> selectedList){
		// The caller's list is kept as is, so later changes to it show through the getter.
		this.selectedList = selectedList;
	}

	/**
	 * @return the selectedList
	 */
	public List<PMMusicFile> getSelectedList() {
		return selectedList;
	}
}
