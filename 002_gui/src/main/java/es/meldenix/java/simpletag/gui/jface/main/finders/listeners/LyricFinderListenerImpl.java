/*
 * Singleton that passes a PMMusicFile's underlying music file to a LyricWiki lyric finder, with
 * false as the second argument. Unlike the other finder listeners, it does not register itself for
 * callbacks and keeps no state of its own.
 */
package es.meldenix.java.simpletag.gui.jface.main.finders.listeners;

import es.meldenix.java.simpletag.core.finders.covers.listeners.LyricFinderListener;
import es.meldenix.java.simpletag.core.finders.lyrics.LyricFinderLyricWiki;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;

import org.apache.log4j.Logger;

public enum LyricFinderListenerImpl implements LyricFinderListener {

	INSTANCE;

	protected static final Logger LOGGER = Logger.getLogger(LyricFinderListenerImpl.class);

	private final LyricFinderLyricWiki lyricFinderLyricWiki;

	LyricFinderListenerImpl() {
		lyricFinderLyricWiki = new LyricFinderLyricWiki();
	}

	public void findAndUpdate(PMMusicFile pmMusicFile) throws InterruptedException {

		LOGGER.debug("[LyricFinderListenerImpl - findAndUpdate ] - Buscando la letra de la cancion para el artista/titulo: "
				+ pmMusicFile.getArtist() + "/" + pmMusicFile.getTitle());

		lyricFinderLyricWiki.findAllAndUpdate(pmMusicFile.getMusicFile(), false);
	}
}
