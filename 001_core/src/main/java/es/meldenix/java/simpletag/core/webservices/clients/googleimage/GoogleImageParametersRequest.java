package es.meldenix.java.simpletag.core.webservices.clients.googleimage;

/**
 * Immutable pair of search text and result count, created only through newInstance. Both values go
 * into the query URL as given.
 */
public class GoogleImageParametersRequest {

	/** Texto a buscar. **/
	private final String textToSearch;

	/** Numero de resultados de la consulta. **/
	private final int numberOfResults;

	/**
	 * Contructor de la clase.
	 */
	private GoogleImageParametersRequest(final String textToSearch,
			final int numberOfResults) {
		this.textToSearch = textToSearch;
		this.numberOfResults = numberOfResults;
	}

	/**
	 * Creador de lainstancia de la clase con sus parametros.
	 * 
	 * @param textToSearch
	 *            Texto a buscar.
	 * @param numberOfResults
	 *            Numero de resultados de la consulta.
	 */
	public static GoogleImageParametersRequest newInstance(
			final String textToSearch, final int numberOfResults) {
		// No checks here. A null text makes makeQuery fail while URL-encoding it, which it logs
		// before returning an empty response.
		return new GoogleImageParametersRequest(textToSearch, numberOfResults);
	}

	/**
	 * @return the textToSearch
	 */
	public String getTextToSearch() {
		return textToSearch;
	}

	/**
	 * @return the numberOfResults
	 */
	public int getNumberOfResults() {
		return numberOfResults;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Used in makeQuery's error log to identify the request that failed.
		StringBuilder builder = new StringBuilder();
		builder.append("GoogleImageParametersRequest [textToSearch=");
		builder.append(textToSearch);
		builder.append(", numberOfResults=");
		builder.append(numberOfResults);
		builder.append("]");
		return builder.toString();
	}

}
