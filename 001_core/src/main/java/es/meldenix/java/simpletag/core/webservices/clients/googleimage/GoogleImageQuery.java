/*
 * Builds an image search GET URL from a GoogleImageParametersRequest, sends it through the
 * inherited executeGETPetition, and maps the JSON reply into a GoogleImageResponse. makeQuery
 * creates the response object and passes it to responseMapper, which fills it in place and reports
 * any problem with GoogleImageQueryException. makeQuery catches and logs errors from building,
 * sending or mapping the request instead of rethrowing them, so a failure shows up to the caller
 * as an empty or short list. The two overrides return the same constants that makeQuery joins
 * directly into its URL.
 */
package es.meldenix.java.simpletag.core.webservices.clients.googleimage;

import es.meldenix.java.simpletag.core.webservices.clients.AbstractJSONWsClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleImageQuery extends AbstractJSONWsClient {

	/** Logger. */
	protected static final Logger LOGGER = Logger
			.getLogger(GoogleImageQuery.class);

	/** URI de acceso al API. */
	private static final String URI_ENDPOINT = "http://ajax.googleapis.com/ajax/services/search/images";

	/** Constantes de la busqueda. */
	private static final String SEARCH_CONSTANTS_PARAMETERS = "start=0&v=1.0";

	/** Palabra clave en la busqueda #1. */
	private static final String WORD_KEY_1 = "cover";

	/** Numero de resultados de la busqueda. */
	private static final String PARAM_NUMBER_OF_RESULTSWORD = "&rsz=";

	/** Estado OK de la respuesta. **/
	private static final String STATUS_OK = "200";

	/**
	 * Realiza la llamada a la funcion de busqueda de la API de Google
	 * y retorna su valor de vuelta.
	 * 
	 * @param googleImageParametersRequest
	 *            Parametros esperados.
	 * @return Respuesta a la llamada (imagenes asociadas). Vacia si se ha
	 *         producido algùn error.
	 */
	public GoogleImageResponse makeQuery(
			final GoogleImageParametersRequest googleImageParametersRequest) {

		// Created before the try so it can still be returned when any later step fails;
		// responseMapper adds URLs to this same object.
		GoogleImageResponse googleImageResponse = new GoogleImageResponse();

		try {
			String textToSearchUTF8 = URLEncoder.encode(googleImageParametersRequest.getTextToSearch(), "UTF-8");
			// The query string is the fixed parameters, then the result count, then the search
			// text prefixed with the keyword cover. For example, text Bunbury with 3 results gives
			// ...?start=0&v=1.0&rsz=3&q=cover+Bunbury. The text is URL-encoded first, so spaces
			// become '+' and reserved characters cannot split the query.
			URL polledURL = new URL( URI_ENDPOINT + "?" + SEARCH_CONSTANTS_PARAMETERS
					+ PARAM_NUMBER_OF_RESULTSWORD
					+ googleImageParametersRequest.getNumberOfResults() + "&q="
					+ WORD_KEY_1 + "+" + textToSearchUTF8);
			JSONObject jsonObject = executeGETPetition(polledURL);
			responseMapper(jsonObject, googleImageResponse);
		} catch (Exception ex) {
			LOGGER.error("[GoogleImageQuery - makeQuery] - Excepcion: "
					+ ex.getMessage()
					+ " ( parametros de la peticion 'GoogleImageParametersRequest' "
					+ googleImageParametersRequest.toString() + ")", ex.getCause());
		}

		return googleImageResponse;
	}

	/**
	 * Genera la informaciòn de respuesta en base al JSon de la respuesta.
	 * 
	 * @param jsonObject
	 *            JSon con la informaciòn de la respuesta.
	 */
	private void responseMapper(JSONObject jsonObject, GoogleImageResponse googleImageResponse) throws GoogleImageQueryException
			 {

		// Declared outside the try so they stay in scope for the status check and the error
		// message further down.
		String responseStatus = null;
		String responseDetails = null;
		String responseData = null;

		try {
			// All three fields must be present. A missing one ends mapping with
			// GoogleImageQueryException before the status is looked at.
			responseStatus = jsonObject.getString("responseStatus");
			responseDetails = jsonObject.getString("responseDetails");
			responseData = jsonObject.getString("responseData");
		} catch (JSONException e) {
			throw new GoogleImageQueryException("Mapeando el JSon: " + e.getMessage(), e);
		}

		// The status is compared as the string "200". Any other value throws, with the server's
		// details and data included in the message.
		if (responseStatus.equals(STATUS_OK)) {

			JSONObject jSONObject = null;

			try {
				JSONArray jSONArray = jsonObject
						.getJSONObject("responseData").getJSONArray("results");

				// An empty results array adds nothing and raises no error, so the response stays
				// empty.
				for (int i = 0; i < jSONArray.length(); i++) {

					jSONObject = jSONArray.getJSONObject(i);

					if(LOGGER.isDebugEnabled()){
						LOGGER.debug("[GoogleImageQuery - processJSONArray] jSONObject in array " + (i + 1 ) + ": "
								+ jSONObject.toString());
					}
					
					// Each result's url is parsed and added straight away. If a later entry lacks
					// a url or holds a malformed one, the URLs added before it stay in the
					// response that makeQuery returns.
					URL url = new URL(jSONObject.getString("url"));			
					googleImageResponse.addURL(url);
					
				}
			} catch (JSONException e) {
				throw new GoogleImageQueryException("Recorriendo el JSon con la respuesta: " + e.getMessage(), e);
			} catch (MalformedURLException e) {
				throw new GoogleImageQueryException(e.getMessage(), e);
			}
		} else {
			throw new GoogleImageQueryException("El servidor ha retornado un error ("
					+ responseStatus + "): "
					+ responseDetails + " - Datos de respuesta: "
					+ responseData);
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
		// Same endpoint that makeQuery uses as the prefix of its URL.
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
		return SEARCH_CONSTANTS_PARAMETERS;
	}

	/**
	 * Inicio del programa para pruebas.
	 */
	public static void main(String[] args) {

		GoogleImageQuery googleImageQuery = new GoogleImageQuery();

		// Manual run with two queries, one asking for three results and one for a single result. A
		// failed call prints only the heading line, because the returned list is empty.
		String textToSearch = "Bunbury";
		GoogleImageResponse googleImageResponse = googleImageQuery.makeQuery(GoogleImageParametersRequest.newInstance(textToSearch, 3));
		System.out.println("La Informacion de portadas para la cadena de busqueda '" + textToSearch + "' es: ");
		for(GoogleImageResponse.Data data : googleImageResponse.getCoverInfoList()){
			System.out.println("\t" + data.toString());
		}
		
		textToSearch = "sdfsdfsdfsd";
		googleImageResponse = googleImageQuery.makeQuery(GoogleImageParametersRequest.newInstance(textToSearch, 1));
		System.out.println("La Informacion de portadas para la cadena de busqueda '" + textToSearch + "' es: ");
		for(GoogleImageResponse.Data data : googleImageResponse.getCoverInfoList()){
			System.out.println("\t" + data.toString());
		}
		
	}

}
