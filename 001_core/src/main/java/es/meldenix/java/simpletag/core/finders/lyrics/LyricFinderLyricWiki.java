package es.meldenix.java.simpletag.core.finders.lyrics;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.metadata.MetadataArtist;
import es.meldenix.java.simpletag.core.metadata.MetadataLyrics;
import es.meldenix.java.simpletag.core.metadata.MetadataTitle;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.webservices.clients.lyrics.lyricwikia.LyricWikiaQuery;
import es.meldenix.java.simpletag.core.webservices.clients.lyrics.lyricwikia.LyricWikiaRequest;
import es.meldenix.java.simpletag.core.webservices.clients.lyrics.lyricwikia.LyricWikiaResponse;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Esta clase es la encargada de actualizar las letras de las canciones  
 * con los datos existentes en la página web: LyricWiki. A partir de los datos de artísta y títulos.  
 */
public class LyricFinderLyricWiki extends LyricFinder {

	/** The LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(LyricFinderLyricWiki.class);
	
	/**
	 * Pause in milliseconds taken before every song, skipped ones included, so a list of 50 files
	 * sleeps at least 10 seconds in all.
	 */
	private static final long MS_BETWEEND_FIND = 200;
	
	/**
	 * Platform line separator, so the text stored between lyric and foot page depends on the
	 * system the program runs on.
	 */
	private static final String EOL_STR = System.getProperty("line.separator");

	/**
	 * Busca la letra de un único fichero y la actualiza.
	 * 
	 * Si la misma no existe se descarta la canción.
	 * 
	 * @throws InterruptedException 
	 */
	public void findAllAndUpdate (MusicFile musicFile, boolean overrideLyric) throws InterruptedException {
		
		// Wraps the single file in a list so it goes through the same loop, pause and counting as
		// a batch.
		List<MusicFile> listMusicFile = new LinkedList<MusicFile>();
		listMusicFile.add(musicFile);
		
		findAllAndUpdate(listMusicFile, overrideLyric);
	}
	
	/**
	 * Recorre la lista de ficheros a fin de obtener las letras, sobrescribiendo las existentes.
	 * 
	 * Si las mismas no existen se descartan las canciones y se continua el proceso.
	 * 
	 * @throws InterruptedException 
	 */
	public void findAllAndUpdate (List<MusicFile> listMusicFile) throws InterruptedException {
		
		// This overload always overwrites lyrics that already exist.
		findAllAndUpdate (listMusicFile, true);
	}

	/**
	 * Este es el método principal y encargado de recorrer la lista de todas los ficheros de la lista 
	 * a fin de obtener las letras. 
	 * 
	 * Si las mismas no existen se descartan las canciones y se continua el proceso.
	 * 
	 * @throws InterruptedException 
	 */
	public void findAllAndUpdate (List<MusicFile> listMusicFile, boolean overrideLyric) throws InterruptedException {
		
		LOGGER.info("[LyricFinderLyricWiki - findAllAndUpdate] - ++++++ Buscando letras de canciones' ++++++");
		
		int totalLyricsFound = 0;
		
		//Cada cancion de la lista
		for (MusicFile musicFile: listMusicFile) {
			
			//Hago que el thread espere cierto tiempo para no saturar el servidor.
			Thread.sleep(MS_BETWEEND_FIND);
			
			// Every file's container must hold a Lyrics entry of type MetadataLyrics, or this cast
			// and the following getValue fail.
			MetadataLyrics metadataLyrics = (MetadataLyrics)musicFile.getMetadataContainer().getMetadataByName(IDMetadataTypes.Lyrics.getName());
			
			//Comprobamos si la cancion tiene ya letra y no queremos sobrescribirla.
			if (metadataLyrics.getValue().length() != 0 && !overrideLyric) {
				
				// Only a non-empty lyric combined with no override skips the search; an empty
				// lyric is always searched.
				LOGGER.info("[LyricFinderLyricWiki - findAllAndUpdate] - ++++++La cancion ya tiene letra o no queremos sobrescribir'");
			} else {
			
				//Obtenemos los datos de la cancion
				MetadataArtist metadataArtist = (MetadataArtist)musicFile.getMetadataContainer().getMetadataByName(IDMetadataTypes.Artist.getName());
				MetadataTitle metadataTitle = (MetadataTitle)musicFile.getMetadataContainer().getMetadataByName(IDMetadataTypes.Title.getName());
				
				LOGGER.info("[LyricFinderLyricWiki - findAllAndUpdate] - ++++++ Buscando letra de cancione para'" + metadataArtist.getValue() + " y " + metadataTitle.getValue());
				
				LyricWikiaQuery lyricWikiaQuery = new LyricWikiaQuery();
				LyricWikiaRequest lyricWikiaRequest = LyricWikiaRequest.newInstance(metadataArtist.getValue(), metadataTitle.getValue());
				
				//Consultamos por los datos.
				LyricWikiaResponse lyricWikiaResponse = lyricWikiaQuery.makeQuery(lyricWikiaRequest);
				
				//Solo actualizamos si la respuesta no está vacía.
				if (!lyricWikiaResponse.isEmpty()) {
								
					// A failed write is logged and the loop goes on with the next song.
					try {
						
						//El objeto devuelve la letra y la pagina que lo contiene.
						metadataLyrics.setValue(lyricWikiaResponse.getLyric() + EOL_STR + lyricWikiaResponse.getFootPage());

						// Counts lyrics written, not songs queried or answers received.
						totalLyricsFound ++;
						
					} catch (SettingValueTagException e) {
						
						LOGGER.error(e.getMessage(), e.getCause());
					}
				}
			}
		}
		
		LOGGER.info("[LyricFinderLyricWiki - findAllAndUpdate] - ++++++ Fin de Busqueda de letras. Encontradas '" + totalLyricsFound + "' letras ++++++");
	}
}
