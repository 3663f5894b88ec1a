package es.meldenix.java.simpletag.core.webservices.clients.lyrics.lyricwikia;

import es.meldenix.java.simpletag.core.webservices.clients.AbstractJSONWsClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import net.sourceforge.jwbf.core.contentRep.Article;
import net.sourceforge.jwbf.mediawiki.bots.MediaWikiBot;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the lyrics wiki. The API call finds the page for an artist and song, and a MediaWiki
 * bot then reads the lyric from that page.
 */
public class LyricWikiaQuery extends AbstractJSONWsClient {

	/** Logger. */
	protected static final Logger LOGGER = Logger
			.getLogger(LyricWikiaQuery.class);

	/** Url base del medio. */
	private static final String URL_BASE = "http://lyrics.wikia.com/";

	/** URI de acceso al API. */
	private static final String URI_ENDPOINT = "http://lyrics.wikia.com/api.php";

	/** Tag <lyrics> en la respuesta. */
	private static final String BEGIN_TAG_LYRIC = "<lyrics>";

	/** Tag </lyrics> en la respuesta. */
	private static final String END_TAG_LYRIC = "</lyrics>";
	
	/** Bot de acceso al medio. */
	private static MediaWikiBot mediaWikiBot = new MediaWikiBot(URL_BASE);

	/**
	 * Realiza la llamada a la funcion de busqueda de la API de LyricWikia.
	 * 
	 * @param lyricWikiaRequest
	 *            Parametros esperados.
	 * @return Respuesta a la llamada (letra asociada).
	 */
	public LyricWikiaResponse makeQuery(
			final LyricWikiaRequest lyricWikiaRequest) {

		// Returned on every path. Errors are logged and leave the response empty.
		LyricWikiaResponse lyricWikiaResponse = new LyricWikiaResponse();

		// For example: api.php?artist=Slipknot&song=Before_I_Forget&fmt=realjson.
		try {

			// URL de la peticion.
			URL petition = new URL(URI_ENDPOINT + "?artist="
					+ URLEncoder.encode(lyricWikiaRequest.getArtist(), "UTF-8")
					+ "&song="
					+ URLEncoder.encode(lyricWikiaRequest.getTitle(), "UTF-8")
					+ "&" + getSearchConstants());

			LOGGER.info("LETRAS: " + petition);
			// Ejcución de la peticion.
			JSONObject jsonResponse = executeGETPetition(petition);

			// Procesado de la respuesta.
			responseMapper(jsonResponse, lyricWikiaResponse);

			// Procesado de la Letra.
			if (!lyricWikiaResponse.isEmpty()) {
				// A second network round trip, made only when the API pointed to a page and did
				// not answer "Not found".
				lyricWikiaResponse.setLyric(processMediaWiki(lyricWikiaResponse
						.getArticle()));
			}

		} catch (Exception ex) {
			lyricWikiaResponse.setEmpty(true);
			LOGGER.error("[LyricWikiaQuery - makeQuery] - Excepcion: "
					+ ex.getMessage()
					+ " ( parametros de la peticion 'LyricWikiaRequest' "
					+ lyricWikiaRequest.toString() + ")", ex);
		}

		return lyricWikiaResponse;
	}

	/**
	 * Extrae la informacion de los tags ("<lyrics>") del articulo.
	 * 
	 * @param stringArticle
	 *            Cadena del articulo.
	 * @return Lirica asociada al articulo.
	 */
	private String processMediaWiki(final String stringArticle) {
		// The bot is static, so it is shared by every instance of this class.
		Article article = mediaWikiBot.getArticle(stringArticle);
		// The lyric is the text between the first <lyrics> and the first </lyrics>, with the start
		// moved past the opening tag. In "a<lyrics>x</lyrics>" begin is 9, end is 10, and the
		// result is "x".
		int beginIndex = article.getText().indexOf(BEGIN_TAG_LYRIC)
				+ BEGIN_TAG_LYRIC.length();
		int endIndex = article.getText().indexOf(END_TAG_LYRIC);
		return article.getText().substring(beginIndex, endIndex);
	}

	/**
	 * Genera la informaciòn de respuesta en base al JSon de la respuesta.
	 * 
	 * @param jsonResponse
	 *            JSon con la informaciòn de la respuesta.
	 */
	private void responseMapper(final JSONObject jsonResponse,
			final LyricWikiaResponse lyricWikiaResponse) throws JSONException,
			MalformedURLException, UnsupportedEncodingException {

		// URL con la informacion sobre la letra.
		String fullUrl = jsonResponse.getString("url");
		if (fullUrl != null && fullUrl.length() > 0) {
			String[] urlSplited = fullUrl.split("/");
			if (urlSplited.length > 1) {
				// Stores the fixed base URL, not the host taken from the reply.
				lyricWikiaResponse.setUrl(URL_BASE);
				lyricWikiaResponse.setArticle(urlSplited[3]);
				if (lyricWikiaResponse.getArticle().length() > 0) {
					// Marked non-empty only when an article name was found.
					lyricWikiaResponse.setEmpty(false);
				}
			}
		}

		// Chequeo de valor de parser devuelto por defecto.
		if (jsonResponse.getString("lyrics").equals("Not found")) {
			// Runs last so a "Not found" answer marks the response empty even when a page URL was
			// returned.
			lyricWikiaResponse.setEmpty(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * es.meldenix.java.simpletag.core.webservices.clients.AbstractJSONWsClient#getEndPointURI
	 * ()
	 */
	@Override
	protected String getEndPointURI() {
		return URI_ENDPOINT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * es.meldenix.java.simpletag.core.webservices.clients.AbstractJSONWsClient#getSearchConstants
	 * ()
	 */
	@Override
	protected String getSearchConstants() {
		// Appended to every request to ask the API for JSON output.
		return "fmt=realjson";
	}

	/**
	 * Inicio del programa para pruebas.
	 */
	public static void main(String[] args) throws IOException,
			InterruptedException {

		// Artista de ejemplo.
		String artist = "Slipknot";
		// Cancion de ejemplo.
		String title = "Before_I_Forget";

		// Manual check with a sample artist and a title already written with underscores.
		LyricWikiaQuery lyricWikiaQuery = new LyricWikiaQuery();

		LyricWikiaResponse lyricWikiaResponse = lyricWikiaQuery
				.makeQuery(LyricWikiaRequest.newInstance(artist, title));
		if (!lyricWikiaResponse.isEmpty()) {
			System.out.println("La informacion para la cancion '" + title
					+ "' del artista '" + artist + "' es "
					+ lyricWikiaResponse.toString());

		} else {
			System.out.println("No se ha encontrado letra para la  cancion '"
					+ title + "' del artista '" + artist + "'");
		}
	}

}
