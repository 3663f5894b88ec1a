package es.meldenix.java.simpletag.core.webservices.clients.lyrics.lyricwikia;

/**
 * Immutable artist and title for one lyrics lookup, created only through newInstance.
 */
public class LyricWikiaRequest {

	/** Artista. */
	private final String artist;

	/** Título de la cancion. */
	private final String title;

	/**
	 * Contructor de la clase.
	 */
	private LyricWikiaRequest(final String artist, final String title) {
		this.artist = artist;
		this.title = title;
	}

	/**
	 * Creador de lainstancia de la clase con sus parametros.
	 * 
	 * @param artist
	 *            Artista.
	 * @param title
	 *            Título de la cancion.
	 * @return La instancia de esta clase.
	 */
	public static LyricWikiaRequest newInstance(final String artist,
			final String title) {
		// Values are stored as given. The query URL-encodes both, so a null one makes it log an
		// error instead of calling the service.
		return new LyricWikiaRequest(artist, title);
	}

	/**
	 * @return the artist
	 */
	public String getArtist() {
		return artist;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Used in the query's error log to identify the request that failed.
		StringBuilder builder = new StringBuilder();
		builder.append("LyricWikiaRequest [artist=");
		builder.append(artist);
		builder.append(", title=");
		builder.append(title);
		builder.append("]");
		return builder.toString();
	}

}
