package es.meldenix.java.simpletag.core.webservices.clients.lyrics.lyricwikia;

/**
 * Letra obtenida de LyricWiki y la pagina de la que procede. Empieza vacia: solo deja de estarlo
 * cuando la consulta encuentra un articulo.
 */
public class LyricWikiaResponse {

	/** Url base del medio. */
	private String url;

	/** Articulo (pagina) con la letra. */
	private String article;

	/** Letra de la cancion. */
	private String lyric;

	private boolean empty = true;

	public void setUrl(final String url) {
		this.url = url;
	}

	public String getArticle() {
		return article;
	}

	public void setArticle(final String article) {
		this.article = article;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(final String lyric) {
		this.lyric = lyric;
	}

	/**
	 * @return la direccion de la pagina de la que procede la letra (url + articulo)
	 */
	public String getFootPage() {
		return url + article;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(final boolean empty) {
		this.empty = empty;
	}

	@Override
	public String toString() {
		return "LyricWikiaResponse [footPage=" + getFootPage() + ", empty=" + empty + ", lyric=" + lyric + "]";
	}
}
