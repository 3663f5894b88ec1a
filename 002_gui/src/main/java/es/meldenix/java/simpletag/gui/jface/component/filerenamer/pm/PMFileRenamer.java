/*
 * Holds the music files to rename together with a fixed list of pattern and description pairs,
 * built once from the metadata type constants. The expected order is: setMusicFileList supplies
 * the files, applyPatternToAll stores a computed new name on each file, and renameAllFiles renames
 * each file to that name. getNumRenamedFiles afterwards reports how many renames succeeded.
 * Replacing the file list fires a "musicFileList" property change.
 */
package es.meldenix.java.simpletag.gui.jface.component.filerenamer.pm;

import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilFiles;
import es.meldenix.java.simpletag.core.utilities.UtilStrings;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.mvc.AbstractPresentationModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PMFileRenamer extends AbstractPresentationModel
{

	/**
	 * Immutable pair of a metadata placeholder pattern and its display name, offered to the user
	 * as a valid rename token.
	 */
	public static class PatternInfo extends AbstractPresentationModel
	{

		/**
		 * Private, so instances come only from newInstance.
		 */
		private PatternInfo()
		{}

		private String pattern;
		private String description;

		/**
		 * @return the pattern
		 */
		public String getPattern()
		{
			return pattern;
		}

		/**
		 * @return the description
		 */
		public String getDescription()
		{
			return description;
		}

		/**
		 * Static factory
		 * 
		 * @param pattern
		 * @param description
		 * @return
		 */
		public static PatternInfo newInstance(final String pattern,
											  final String description)
		{
			PatternInfo patternInfo = new PatternInfo();
			patternInfo.pattern = pattern;
			patternInfo.description = description;
			return patternInfo;
		}
	}

	/**
	 * Appends 15 entries in a fixed order; called only from the constructor, because a second call
	 * would duplicate every entry.
	 */
	private void initValidPattternList()
	{
		validPatternsList
				.add(PatternInfo.newInstance(IDMetadataTypes.Album.getPattern(),
											 IDMetadataTypes.Album.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.AlbumArtist.getPattern(),
				IDMetadataTypes.AlbumArtist.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.Artist.getPattern(),
				IDMetadataTypes.Artist.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.BitRate.getPattern(),
				IDMetadataTypes.BitRate.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.Channels.getPattern(),
				IDMetadataTypes.Channels.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.EncodingType.getPattern(),
				IDMetadataTypes.EncodingType.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.Format.getPattern(),
				IDMetadataTypes.Format.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.ID3.getPattern(), IDMetadataTypes.ID3.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.ModificationDate.getPattern(),
				IDMetadataTypes.ModificationDate.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.SampleRate.getPattern(),
				IDMetadataTypes.SampleRate.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.Size.getPattern(), IDMetadataTypes.Size.getName()));
		validPatternsList
				.add(PatternInfo.newInstance(IDMetadataTypes.Title.getPattern(),
											 IDMetadataTypes.Title.getName()));
		validPatternsList
				.add(PatternInfo.newInstance(IDMetadataTypes.Track.getPattern(),
											 IDMetadataTypes.Track.getName()));
		validPatternsList.add(PatternInfo.newInstance(
				IDMetadataTypes.TrackLength.getPattern(),
				IDMetadataTypes.TrackLength.getName()));
		validPatternsList
				.add(PatternInfo.newInstance(IDMetadataTypes.Year.getPattern(),
											 IDMetadataTypes.Year.getName()));
	}

	/**
	 * Not final, because clear and setMusicFileList replace the whole list.
	 */
	private List<PMMusicFile> musicFileList = new ArrayList<PMMusicFile>();

	private final List<PatternInfo> validPatternsList = new ArrayList<PatternInfo>();

	/**
	 * Successful renames from the most recent renameAllFiles run.
	 */
	private int numRenamedFiles = 0;

	/**
	 * Constructor
	 */
	public PMFileRenamer()
	{
		// Field initializers have already run, so validPatternsList exists before it is filled.
		initValidPattternList();
	}

	public void clear()
	{
		// Replaces the list instead of emptying it, so a list obtained earlier from
		// getMusicFileList keeps its contents. The change event passes null as the old value.
		musicFileList = new ArrayList<PMMusicFile>();
		this.firePropertyChange("musicFileList", null, musicFileList);
	}

	public void applyPatternToAll(final String pattern)
	{
		for (PMMusicFile pmMusicFile : musicFileList)
		{
			// If apply returns "Song" for a file whose extension is "mp3", the stored name is
			// "Song", then EXT_SEPARATOR, then "mp3", so the original extension is always kept.
			String newFileName = UtilStrings.INSTANCE.apply(pattern,
															pmMusicFile.getMusicFile());
			pmMusicFile.setNewFileName(newFileName + UtilStrings.EXT_SEPARATOR
				+ pmMusicFile.getMusicFile().getExtension());
		}
	}

	public void renameAllFiles()
	{
		// Reset so the count covers only this run.
		numRenamedFiles = 0;
		for (PMMusicFile pmMusicFile : musicFileList)
		{
			LOGGER.info("[PMFileRenamer] - renameAllFiles "
				+ pmMusicFile.getFileName() + " --> "
				+ pmMusicFile.getNewFileName());
			try
			{
				// Uses the name last set by applyPatternToAll; the counter grows only when
				// renameFile returns without throwing.
				UtilFiles.INSTANCE.renameFile(pmMusicFile.getMusicFile(),
											  pmMusicFile.getNewFileName());
				numRenamedFiles++;
			}
			catch (IOException e)
			{
				// A failed rename is logged and the loop moves on to the remaining files.
				LOGGER.error(e.getMessage(), e.getCause());
			}
		}
	}

	/**
	 * @return the validPatternsList
	 */
	public List<PatternInfo> getValidPatternsList()
	{
		// Returns the live list, so callers' changes affect this model.
		return validPatternsList;
	}

	/**
	 * @return the musicFileList
	 */
	public List<PMMusicFile> getMusicFileList()
	{
		return musicFileList;
	}

	/**
	 * @param musicFileList
	 *            the musicFileList to set
	 */
	public void setMusicFileList(List<PMMusicFile> musicFileList)
	{
		// Stores the caller's list reference as is; later changes made through that reference are
		// visible here.
		this.musicFileList = musicFileList;
		this.firePropertyChange("musicFileList", null, this.musicFileList);
	}

	/**
	 * @return the numRenamedFiles
	 */
	public int getNumRenamedFiles()
	{
		return numRenamedFiles;
	}

	/**
	 * @param numRenamedFiles
	 *            the numRenamedFiles to set
	 */
	public void setNumRenamedFiles(int numRenamedFiles)
	{
		// Overrides the count set by renameAllFiles until the next run resets it.
		this.numRenamedFiles = numRenamedFiles;
	}

}
