/*
 * Identifies each kind of metadata the tag editor handles and gives it a display name, a short
 * name and a pattern, all read from the localized message catalog. Every constant looks up three
 * keys: the base key, the base key plus ".shortname" and the base key plus ".pattern". The strings
 * are stored in fields when the enum class initializes, so later locale changes do not alter them.
 * Metadata classes such as the track, track length and year ones pass their constant to the base
 * constructor, which ties each metadata object to one of these entries.
 */
package es.meldenix.java.simpletag.core.types;

import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;

/**
 * <p>
 * Identificadores de metadatos.
 * </p>.
 * 
 */
public enum IDMetadataTypes {
	/**
	 * Declaration order sets ordinal() and the order of values(), from TotalCovers first to Lyrics
	 * last, so reordering constants changes both.
	 */
	TotalCovers(CoreMessages.getInstance().getMessage("metadata.totalCovers"), CoreMessages.getInstance().getMessage(
	    "metadata.totalCovers.shortname"), CoreMessages.getInstance().getMessage("metadata.totalCovers.pattern")),
	/**
	 * Keys must match the catalog exactly as written, so mixed forms such as the lowercase
	 * albumartist and the camel-case bitRate cannot be normalized here without changing the
	 * catalog entries too.
	 */
	Album(CoreMessages.getInstance().getMessage("metadata.album"), CoreMessages.getInstance().getMessage("metadata.album.shortname"),
	    CoreMessages.getInstance().getMessage("metadata.album.pattern")), AlbumArtist(CoreMessages.getInstance().getMessage(
	    "metadata.albumartist"), CoreMessages.getInstance().getMessage("metadata.albumartist.shortname"), CoreMessages.getInstance()
	    .getMessage("metadata.albumartist.pattern")), Artist(CoreMessages.getInstance().getMessage("metadata.artist"), CoreMessages
	    .getInstance().getMessage("metadata.artist.shortname"), CoreMessages.getInstance().getMessage("metadata.artist.pattern")),
	/**
	 * The EncodingType entry reads keys spelled encondingtype, and the catalog entries must use
	 * that same spelling for the lookup to match.
	 */
	BitRate(CoreMessages.getInstance().getMessage("metadata.bitRate"), CoreMessages.getInstance().getMessage(
	    "metadata.bitRate.shortname"), CoreMessages.getInstance().getMessage("metadata.bitRate.pattern")), Channels(CoreMessages
	    .getInstance().getMessage("metadata.channels"), CoreMessages.getInstance().getMessage("metadata.channels.shortname"),
	    CoreMessages.getInstance().getMessage("metadata.channels.pattern")), Comments(CoreMessages.getInstance().getMessage(
	    "metadata.comments"), CoreMessages.getInstance().getMessage("metadata.comments.shortname"), CoreMessages.getInstance()
	    .getMessage("metadata.comments.pattern")), EncodingType(CoreMessages.getInstance().getMessage("metadata.encondingtype"),
	    CoreMessages.getInstance().getMessage("metadata.encondingtype.shortname"), CoreMessages.getInstance().getMessage(
	        "metadata.encondingtype.pattern")), FileName(CoreMessages.getInstance().getMessage("metadata.fileName"), CoreMessages
	    .getInstance().getMessage("metadata.fileName.shortname"), CoreMessages.getInstance().getMessage("metadata.fileName.pattern")),
	Format(CoreMessages.getInstance().getMessage("metadata.format"), CoreMessages.getInstance().getMessage("metadata.format.shortname"),
	    CoreMessages.getInstance().getMessage("metadata.format.pattern")), Genre(CoreMessages.getInstance()
	    .getMessage("metadata.genre"), CoreMessages.getInstance().getMessage("metadata.genre.shortname"), CoreMessages.getInstance()
	    .getMessage("metadata.genre.pattern")), ID3(CoreMessages.getInstance().getMessage("metadata.ID3"), CoreMessages.getInstance()
	    .getMessage("metadata.ID3.shortname"), CoreMessages.getInstance().getMessage("metadata.ID3.pattern")), Cover(CoreMessages
	    .getInstance().getMessage("metadata.cover"), CoreMessages.getInstance().getMessage("metadata.cover.shortname"), CoreMessages
	    .getInstance().getMessage("metadata.cover.pattern")), ModificationDate(CoreMessages.getInstance().getMessage(
	    "metadata.modificationDate"), CoreMessages.getInstance().getMessage("metadata.modificationDate.shortname"), CoreMessages
	    .getInstance().getMessage("metadata.modificationDate.pattern")), PathFile(CoreMessages.getInstance().getMessage(
	    "metadata.pathFile"), CoreMessages.getInstance().getMessage("metadata.pathFile.shortname"), CoreMessages.getInstance()
	    .getMessage("metadata.pathFile.pattern")), SampleRate(CoreMessages.getInstance().getMessage("metadata.sampleRate"),
	    CoreMessages.getInstance().getMessage("metadata.sampleRate.shortname"), CoreMessages.getInstance().getMessage(
	        "metadata.sampleRate.pattern")), Size(CoreMessages.getInstance().getMessage("metadata.size"), CoreMessages.getInstance()
	    .getMessage("metadata.size.shortname"), CoreMessages.getInstance().getMessage("metadata.size.pattern")), Title(CoreMessages
	    .getInstance().getMessage("metadata.title"), CoreMessages.getInstance().getMessage("metadata.title.shortname"), CoreMessages
	    .getInstance().getMessage("metadata.title.pattern")), Track(CoreMessages.getInstance().getMessage("metadata.track"),
	    CoreMessages.getInstance().getMessage("metadata.track.shortname"), CoreMessages.getInstance().getMessage("metadata.track.pattern")),
	/**
	 * TrackLength identifies the read-only length metadata, whose class rejects every setValue
	 * call; Year follows it and Lyrics closes the list.
	 */
	TrackLength(CoreMessages.getInstance().getMessage("metadata.trackLength"), CoreMessages.getInstance().getMessage(
	    "metadata.trackLength.shortname"), CoreMessages.getInstance().getMessage("metadata.trackLength.pattern")), Year(CoreMessages
	    .getInstance().getMessage("metadata.year"), CoreMessages.getInstance().getMessage("metadata.year.shortname"), CoreMessages
	    .getInstance().getMessage("metadata.year.pattern")), Lyrics(CoreMessages.getInstance().getMessage("metadata.lyrics"),
	    CoreMessages.getInstance().getMessage("metadata.lyrics.shortname"), CoreMessages.getInstance().getMessage(
	        "metadata.lyrics.pattern"));

	/**
	 * Only the constructor sets these and no setter exists, so each constant keeps the strings
	 * loaded at initialization.
	 */
	private String	name, shortName, pattern;

	private IDMetadataTypes(final String name, final String shortName, final String pattern) {
		this.name = name;
		this.shortName = shortName;
		this.pattern = pattern;
	}

	/**
	 * Returns the localized display name, which differs from the constant identifier returned by
	 * the final Enum.name().
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the abbreviated label looked up from the shortname key.
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * Returns the string read from the pattern key; nothing in this enum interprets it.
	 */
	public String getPattern() {
		return pattern;
	}
}
