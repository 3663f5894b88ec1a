package es.meldenix.java.simpletag.gui.jface.component.cross.pm;

import es.meldenix.java.simpletag.gui.jface.component.cross.cache.CacheCoverData;
import es.meldenix.java.simpletag.gui.jface.component.filerenamer.pm.PMFileRenamer;
import es.meldenix.java.simpletag.gui.jface.component.imageviewer.pm.PMImageViewer;
import es.meldenix.java.simpletag.gui.jface.component.table.pm.PMTable;
import es.meldenix.java.simpletag.gui.jface.component.tagform.pm.PMAlternativesSetSection;
import es.meldenix.java.simpletag.gui.mvc.AbstractPresentationModel;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.graphics.Image;

/**
 * Root presentation model that owns the table, alternatives section, image viewer and file renamer
 * sub-models and clears them together.
 */
public class PresentationModel extends AbstractPresentationModel {

	/**
	 * Survives clear(); it changes only through setDataSource.
	 */
	private String dataSource;

	private final PMTable pmTable = new PMTable();
	private final PMAlternativesSetSection pmAlternativesSetSection = new PMAlternativesSetSection();
	private final PMImageViewer pmImageViewer = new PMImageViewer();
	private final PMFileRenamer pmFileRenamer = new PMFileRenamer();

	// Data info
	private static final String APP_NAME = "SimpleTAG";

	/**
	 * clear() does not reset this flag; callers reset it through setDataChanged.
	 */
	private boolean dataChanged;

	private String appVersion;

	private String appWebSite;

	// Check to avoid more than 1 AutoMagic question to user
	private boolean throwDialogAutoMagic = true;

	// Check to avoid more than 1 Exit Application question to user
	private boolean throwDialogExitApplication = true;

	/**
	 * Method to clear all data, EXCEPT data source, and reset all to start point
	 */
	public void clear() {
		// Master/detail goes first and images second; the two dialog flags are re-armed so each
		// question can be asked once more after a clear.
		this.clearMasterAndDetailInfo();
		this.clearImagesInfo();
		this.throwDialogAutoMagic = true;
		this.throwDialogExitApplication = true;
	}

	/**
	 * Method to clear only the info of the master/detail section
	 */
	public void clearMasterAndDetailInfo() {
		this.clearMasterInfo();
		this.clearDetailInfo();
	}

	/**
	 * Method to clear only the info of the music files table
	 */
	public void clearMasterInfo() {
		this.pmTable.clear();
	}

	/**
	 * Method to clear only the info of the detail section
	 */
	public void clearDetailInfo() {
		this.pmAlternativesSetSection.clear();
		this.pmFileRenamer.clear();
	}

	/**
	 * Method to clear only the info of the image section
	 */
	public void clearImagesInfo() {
		this.pmImageViewer.clear();
	}

	/**
	 * Method to add a new Presentation Model of the bean MusicFile to
	 * musicFileList
	 * 
	 * @param pmMusicFile
	 */
	public void add(final PMMusicFile pmMusicFile) {
		// Adds straight into the table's live list, so no property change is fired for this
		// addition.
		this.pmTable.getPmMusicFileList().add(pmMusicFile);
	}

	/**
	 * Method to update every field (sets) for every MusicFile
	 * 
	 * @param pmMusicFile
	 */
	public void updateDetailInfo(final PMMusicFile pmMusicFile) {
		// Each call passes the section's set for one field, the file's alternatives for it and its
		// current value. The eight calls cover album, album artist, artist, comments, genre,
		// title, track and year.
		this.pmAlternativesSetSection.updateSet(this.pmAlternativesSetSection.alternativesAlbumSet,
				pmMusicFile.getAlternativesAlbum(), pmMusicFile.getAlbum());
		this.pmAlternativesSetSection.updateSet(this.pmAlternativesSetSection.alternativesAlbumArtistSet,
				pmMusicFile.getAlternativesAlbumArtist(), pmMusicFile.getAlbumArtist());
		this.pmAlternativesSetSection.updateSet(this.pmAlternativesSetSection.alternativesArtistSet,
				pmMusicFile.getAlternativesArtist(), pmMusicFile.getArtist());
		this.pmAlternativesSetSection.updateSet(this.pmAlternativesSetSection.alternativesCommentsSet,
				pmMusicFile.getAlternativesComments(), pmMusicFile.getComments());
		this.pmAlternativesSetSection.updateSet(this.pmAlternativesSetSection.alternativesGenreSet,
				pmMusicFile.getAlternativesGenre(), pmMusicFile.getGenre());
		this.pmAlternativesSetSection.updateSet(this.pmAlternativesSetSection.alternativesTitleSet,
				pmMusicFile.getAlternativesTitle(), pmMusicFile.getTitle());
		this.pmAlternativesSetSection.updateSet(this.pmAlternativesSetSection.alternativesTrackSet,
				pmMusicFile.getAlternativesTrack(), pmMusicFile.getTrack());
		this.pmAlternativesSetSection.updateSet(this.pmAlternativesSetSection.alternativesYearSet,
				pmMusicFile.getAlternativesYear(), pmMusicFile.getYear());
	}

	/**
	 * Method to set an image selection list to the ImageViewer
	 * 
	 * @param selectionList
	 */
	public void setImageSelectionList(final List<PMMusicFile> selectionList)
	{
		// The PMMusicFile are compared by their google string key (Only for not repetition in selection)
		Set<PMMusicFile> selectionSet = new TreeSet<PMMusicFile>(new Comparator<PMMusicFile>() 
		{
			@Override
			public int compare(PMMusicFile o1, PMMusicFile o2) 
			{
				return o1.getGoogleStringSearchKey().compareTo(o2.getGoogleStringSearchKey());
			}
		});
		
		
		// Add all selectionList data to selectionSet to discard duplicated PMMusicFile
		selectionSet.addAll(selectionList);
		// New data list to put the images that are setting to PMImageViewer
		List<Image> fullImageList = new LinkedList<Image>();
		
		// For every PMMusicFile we put its cover images in fullImageList
		for (PMMusicFile pmMusicFile : selectionSet)
		{
			// Only if there are any image to show
			if (pmMusicFile.getCoverList() != null)
			{
				// Covers are appended in the set's iteration order, so files earlier in that order
				// contribute their images first.
				fullImageList.addAll(pmMusicFile.getCoverList());
			}
		}
		
		// We retrieve cached images from hard disk
		List<Image> hardDiskImages = CacheCoverData.INSTANCE.getListImageHardDisk();
		// Only will add if not null
		if (hardDiskImages != null)
		{
			// Disk-cached images always come after every cover from the selection.
			fullImageList.addAll(CacheCoverData.INSTANCE.getListImageHardDisk());
		}
		
		// Set the fullImageList to PMImageViewer
		LOGGER.debug("[PresentationModel] - setImageSelectionList - Tamaño de la lista de imagenes es "+fullImageList.size());
		// The viewer receives a new list on every call, replacing whatever it showed before.
		this.getPmImageViewer().setListImage(fullImageList);
	}

	/**
	 * 
	 * @param dataSource
	 */
	public void setDataSource(final String dataSource) {
		// The old value must be read before the field is overwritten so listeners get both values.
		String oldDataSource = this.dataSource;
		this.dataSource = dataSource;
		// Listeners bound to the "dataSource" property are notified after the field already holds
		// the new value.
		this.firePropertyChange("dataSource", oldDataSource, dataSource);
	}

	/**
	 * @return the dataSource
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * @return the pmAlternativesSetSection
	 */
	public PMAlternativesSetSection getPmAlternativesSetSection() {
		return this.pmAlternativesSetSection;
	}

	/**
	 * @return the pmImageViewer
	 */
	public PMImageViewer getPmImageViewer() {
		return this.pmImageViewer;
	}

	/**
	 * @return the pmFileRenamer
	 */
	public PMFileRenamer getPmFileRenamer() {
		return this.pmFileRenamer;
	}

	/**
	 * @return the pmTable
	 */
	public PMTable getPmTable() {
		return this.pmTable;
	}

	/**
	 * @return the application name
	 */
	public String getAppName() {
		return APP_NAME;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return this.appVersion;
	}

	public void setAppVersion(final String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the appWebSite
	 */
	public String getAppWebSite() {
		return this.appWebSite;
	}

	public void setAppWebSite(final String appWebSite) {
		this.appWebSite = appWebSite;
	}

	/**
	 * @return the application author
	 */
	public String getAppAuthor() {
		return "Lucas Modelo Sanz";
	}

	/**
	 * @return the dataChanged
	 */
	public boolean isDataChanged() {
		return this.dataChanged;
	}

	/**
	 * @param dataChanged
	 *            the dataChanged to set
	 */
	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;
	}

	/**
	 * @return the throwDialogAutoMagic
	 */
	public boolean isThrowDialogAutoMagic() {
		return this.throwDialogAutoMagic;
	}

	/**
	 * @param throwDialogAutoMagic
	 *            the throwDialogAutoMagic to set
	 */
	public void setThrowDialogAutoMagic(boolean throwDialogAutoMagic) {
		this.throwDialogAutoMagic = throwDialogAutoMagic;
	}

	/**
	 * @return the throwDialogExitApplication
	 */
	public boolean isThrowDialogExitApplication() {
		return this.throwDialogExitApplication;
	}

	/**
	 * @param throwDialogExitApplication
	 *            the throwDialogExitApplication to set
	 */
	public void setThrowDialogExitApplication(boolean throwDialogExitApplication) {
		this.throwDialogExitApplication = throwDialogExitApplication;
	}
}
