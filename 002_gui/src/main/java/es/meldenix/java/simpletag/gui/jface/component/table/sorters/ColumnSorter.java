/*
 * Orders table rows by the text each row holds for one named field, so a viewer can sort each
 * column with its own instance built for that field.
 */
package es.meldenix.java.simpletag.gui.jface.component.table.sorters;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class ColumnSorter extends ViewerSorter {
  protected final static Logger LOGGER = org.apache.log4j.Logger.getLogger(ColumnSorter.class);
	private final String fieldName;
	
	public ColumnSorter(String fieldName){
		this.fieldName = fieldName;
	}
	
	public int compare(Viewer tableViewer, Object item1, Object item2) {
		PMMusicFile pmMusicFile1 = (PMMusicFile) item1;
		PMMusicFile pmMusicFile2 = (PMMusicFile) item2;
		String value1 = pmMusicFile1.getValue(fieldName);
		String value2 = pmMusicFile2.getValue(fieldName);
		// Plain String ordering, character by character and case-sensitive, so "10" sorts before
		// "9" and "Z" before "a".
		return value1.compareTo(value2);
	}

}
