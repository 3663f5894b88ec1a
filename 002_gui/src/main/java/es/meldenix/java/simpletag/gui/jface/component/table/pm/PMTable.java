package es.meldenix.java.simpletag.gui.jface.component.table.pm;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.exceptions.UpdatingFileException;
import es.meldenix.java.simpletag.core.formatters.DataFormatTrackNumberWithZerofill;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.mvc.AbstractPresentationModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Presentation model of the table. It holds every loaded file, the current selection and the
 * focused element, and fires a property change when any of them changes.
 */
public class PMTable extends AbstractPresentationModel {
	private List<PMMusicFile> pmMusicFileList = new ArrayList<PMMusicFile>();
	private List<PMMusicFile> selectedList = new LinkedList<PMMusicFile>();
	private PMMusicFile selectedElement = null;
	
	/**
	 * clears the table data and 
	 * the meta information associated to the other variables
	 */
	public void clear(){
		if(pmMusicFileList != null){
			pmMusicFileList.clear();
			// The list is cleared in place, so old and new would be the same instance. Passing
			// null as the old value still reports the change.
			firePropertyChange("pmMusicFileList", null, pmMusicFileList);
		}
		clearSelectedData();
	}
	
	/**
	 * Clear meta information associated to the other variables 
	 */
	public void clearSelectedData(){
		if(selectedList != null){
			selectedList.clear();
			firePropertyChange("selectedList", null, selectedList);
		}
	}
	
	/**
	 * @return the pmMusicFileList
	 */
	public List<PMMusicFile> getPmMusicFileList() {
		return pmMusicFileList;
	}

	/**
	 * @param pmMusicFileList the pmMusicFileList to set
	 */
	public void setPmMusicFileList(List<PMMusicFile> pmMusicFileList) {
		// pmMusicFileList must not be null, because its size is logged before it is stored. The
		// list is kept by reference.
		LOGGER.debug("[PMTable] - setPmMusicFileList : " + pmMusicFileList.size());
		List oldPmMusicFileList = this.pmMusicFileList;
		this.pmMusicFileList = pmMusicFileList;
		firePropertyChange("pmMusicFileList", oldPmMusicFileList, pmMusicFileList);
	}

	/**
	 * @return the selectedList
	 */
	public List<PMMusicFile> getSelectedList() {
		return selectedList;
	}

	/**
	 * @param selectedList the selectedList to set
	 */
	public void setSelectedList(List<PMMusicFile> selectedList) {
		// Both the new and the current selection must be non-null, because both sizes are logged.
		LOGGER.debug("[PMTable] - setSelectedList ---> new Size/old Size:'" + selectedList.size() + "/" + this.selectedList.size() + "'");
		List oldSelectedList = this.selectedList;
		this.selectedList = selectedList;
		firePropertyChange("selectedList", oldSelectedList, selectedList);
	}

	/**
	 * @return the selectedElement
	 */
	public PMMusicFile getSelectedElement() {
		return selectedElement;
	}

	/**
	 * @param selectedElement the selectedElement to set
	 */
	public void setSelectedElement(PMMusicFile selectedElement) {
		LOGGER.debug("[PMTable] - setSelectedElement : '" + selectedElement + "'");
		PMMusicFile oldSelectedElement = this.selectedElement;
		this.selectedElement = selectedElement;
		firePropertyChange("selectedElement", oldSelectedElement, selectedElement);
	}
	//*******************************
	// Command actions
	//*******************************
	/** Return the number of modified files, Set values for all selected elements */
	public int autonumerateSelectedList(){
		int counter = 0;
		for(PMMusicFile pmMusicFile : selectedList){
			counter++;
			String text = String.valueOf(counter) + DataFormatTrackNumberWithZerofill.getSeparador() + String.valueOf(selectedList.size());
			try {
				pmMusicFile.setTrack(text);
			} catch (SettingValueTagException e) {
				// A failed file gives its number back, so the next file reuses it. If the second
				// of 3 fails, the third gets 2.
				counter--;
				LOGGER.error("[PMTable] - autonumerateSelection - No se puede actualizar la informacion del fichero musical con la cadena '" + text + "'. Excepcion: " + e.getMessage(), e.getCause());
			}
		}
		return counter;
	}
	
	/**
	 * Commits every loaded file, not only the selected ones. A file that cannot be saved does not
	 * stop the others; its failure is thrown once every file has been tried.
	 */
	public void commitAll() throws UpdatingFileException {
		LOGGER.info("[PMTable] - commitAll. Grabando todos los cambios !!! ");
		UpdatingFileException failure = null;
		for(PMMusicFile pmMusicFile : pmMusicFileList){
			try {
				pmMusicFile.commit();
			} catch (UpdatingFileException e) {
				failure = e;
			}
		}		
		if (failure != null) {
			throw failure;
		}
	}

}
