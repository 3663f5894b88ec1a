package es.meldenix.java.simpletag.core.webservices.clients.acoustid;

import es.meldenix.java.simpletag.core.internacionalization.CoreMessages;
import es.meldenix.java.simpletag.core.webservices.clients.AbstractJSONWsClient;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * AcoustIDFingerPrintingQuery
 * 
 * <p>
 * 
 * 
 * <b>Objetivo</b>: Esta clase implementa los metodos para lanzar una query a los servicios web de
 * AcoustID
 * 
 * <p>
 * 
 * <b>Propiedades</b>:
 * <p>
 * 
 * - Toda la comunicacion con el wServices se hacen por GET <BR>
 * - Protocolo http (no https) <BR>
 * - Tiempo de espera activo (sincrono)<BR>
 * <p>
 * 
 */
public class AcoustIDFingerPrintingQuery extends AbstractJSONWsClient
{
    /**
     * Logger
     */
    protected final static Logger LOGGER = Logger.getLogger(AcoustIDFingerPrintingQuery.class);

    /**
     * URI_ENDPOINT
     */
    private static final String URI_ENDPOINT = "http://api.acoustid.org/v2/lookup";

    /**
     * SEARCH_CONSTANTS_PARAMETERS
     */
    private static final String SEARCH_CONSTANTS_PARAMETERS = "&meta=recordings+releasegroups+releases+tracks+compress";

    /**
     * STATUS_OK
     */
    private static final String STATUS_OK = "ok";

    /**
     * 
     * makeQuery
     * 
     * <p>
     * 
     * Este metodo lanza una query a los servicios web de AcoustID para un determinado tag de una
     * canción
     * 
     * 
     * <B>Pre</b>: AcoustIDParametersRequest nunca debe ser <B>null</b>
     * <p>
     * 
     * @param <B>acoustIDParametersRequest</B> <BR>
     * <B>Pre</b>: nunca debe ser <B>null</b>
     * <p>
     * @return AcoustIDResponse: datos que nos ofrece AcoustID para una cancion, en caso de no
     *         encontrar nada el valor de datos es empty = true
     * 
     */
    public AcoustIDResponse makeQuery(AcoustIDParametersRequest acoustIDParametersRequest)
    {

        // One response is returned on every path; callers check its empty flag rather than
        // catching.
        AcoustIDResponse acoustIDResponse = new AcoustIDResponse();

        try
        {
            // Builds endpoint?client=<key>&meta=...&duration=160&fingerprint=<fp>; values are
            // appended as-is, without URL encoding. The '+' signs separate the requested metadata
            // sets.
            URL petition = new URL(new StringBuilder().append(URI_ENDPOINT).append("?")
                    .append("client=").append(acoustIDParametersRequest.getClientID())
                    .append(SEARCH_CONSTANTS_PARAMETERS).append("&duration=")
                    .append(acoustIDParametersRequest.getDuration()).append("&").append("fingerprint=")
                    .append(acoustIDParametersRequest.getFingerPrint()).toString());

            JSONObject jsonResponse = executeGETPetition(petition);

            // setEmpty(false) runs only after the mapper returns; a status other than "ok" throws.
            responseMapper(jsonResponse, acoustIDResponse);
            acoustIDResponse.setEmpty(false);

        }
        catch (Exception ex)
        {
            // Catches everything: malformed URL, I/O, JSON and mapping errors, and a null request
            // as NullPointerException; makeQuery itself never throws.
            acoustIDResponse.setEmpty(true);
            LOGGER.error("[AcoustIDFingerPrintingQuery - makeQuery] - Excepcion: " + ex.getMessage(),
                    ex.getCause());
        }

        return acoustIDResponse;

    }

    /**
     * 
     * responseMapper
     * 
     * <p>
     * 
     * Respuesta de ejemplo:
     * <p>
     * {"status": "ok", "results": [{"score": 1.0, "recordings": [{"id":
     * "0232b89d-f730-4cef-af90-facf15b3fc9a", "duration": 160, "title":
     * "Back In Black", "releasegroups": [{"id": "f4ef5cdb-5072-4f56-a7a1-860708388bc7", "title":
     * "Back In Black", "type": "Album", "sec
     * ondarytypes": [], "artists": [{"id": "a74b1b7f-71a5-4011-9441-d0b5e4122711", "name":
     * "AC/DC"}]}], "artists": [{"id": "a74b1b7f-71a5-4011-9441-d0b5e4122711", "name": "AC/DC"}]}]}]
     * }
     * <p>
     * 
     * @param jsonResponse
     * @param acoustIDResponse
     * 
     */
    private void responseMapper(JSONObject jsonResponse, AcoustIDResponse acoustIDResponse)
            throws AcoustIDQueryException
    {
        String status;
        try
        {
            // A missing status field is the only failure raised before the status check.
            status = jsonResponse.getString("status");
        }
        catch (JSONException e)
        {
            throw new AcoustIDQueryException("[AcoustIDFingerPrintingQuery] - responseMapper: "
                    + e.getMessage(), e);
        }

        if (status.equals(STATUS_OK))
        {
            // De aqui en adelante solamente logemos, somos resilientes a fallos
            // Ya obtuvimos la respuesta del webservices, mejor algun dato mal que una exceptions
            JSONObject recordings;

            try
            {
                // Only the first result and its first recording are used; an empty results array
                // throws here, so a fingerprint with no match ends as an empty response.
                JSONObject results = jsonResponse.getJSONArray("results").getJSONObject(0);
                recordings = results.getJSONArray("recordings").getJSONObject(0);
            }
            catch (JSONException e)
            {
                throw new AcoustIDQueryException("[AcoustIDFingerPrintingQuery] - responseMapper: "
                        + e.getMessage(), e);
            }

            // Titulo, esencial
            try
            {
                // Each field has its own try, so a missing one leaves only that field unset.
                acoustIDResponse.setTitle(recordings.getString("title"));
            }
            catch (JSONException e)
            {
                LOGGER.warn("[AcoustIDFingerPrintingQuery] - responseMapper: " + e.getMessage(), e.getCause());
            }

            // Album
            try
            {
                // Album is the title of the first release group.
                acoustIDResponse.setAlbum(recordings.getJSONArray("releasegroups").getJSONObject(0)
                        .getString("title"));
            }
            catch (JSONException e)
            {
                LOGGER.warn("[AcoustIDFingerPrintingQuery] - responseMapper: " + e.getMessage(), e.getCause());
            }

            // Año
            try
            {
                // Year comes from the first release of the first release group, which need not be
                // the earliest release.
                JSONObject jsonObject = recordings.getJSONArray("releasegroups").getJSONObject(0)
                        .getJSONArray("releases").getJSONObject(0);
                JSONObject yearObject = jsonObject.getJSONObject("date"); // puede no estar presente
                if (yearObject != null)
                {
                    // toString gives the same text, e.g. "1980", whether year is held as a number
                    // or a string.
                    acoustIDResponse.setYear(yearObject.get("year").toString());
                }
            }
            catch (JSONException e)
            {
                LOGGER.warn("[AcoustIDFingerPrintingQuery] - responseMapper: " + e.getMessage(), e.getCause());
            }

            // Artista y AlbumArtista
            try
            {
                // Names are joined with " & ": ["AC/DC", "X"] gives "AC/DC & X", a single name
                // stays unchanged, and an empty array gives "".
                JSONArray artists = recordings.getJSONArray("artists");
                StringBuilder artistList = new StringBuilder();
                for (int i = 0; i < artists.length(); i++)
                {
                    artistList.append(artists.getJSONObject(i).getString("name"));
                    if (i != artists.length() - 1)
                    {
                        artistList.append(" & ");
                    }
                }
                acoustIDResponse.setArtist(artistList.toString());
                // Album artist is the recording-level artist list, not the release group's
                // artists.
                acoustIDResponse.setAlbumartist(artistList.toString());
            }
            catch (JSONException e)
            {
                LOGGER.warn("[AcoustIDFingerPrintingQuery] - responseMapper: " + e.getMessage(), e.getCause());
            }
        }
        else
        {
            throw new AcoustIDQueryException("[AcoustIDFingerPrintingQuery] - responseMapper: status "
                    + status);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.meldenix.java.simpletag.core.webservices.clients.AbstractJSONWsClient#getEndPointURI()
     */
    @Override
    protected String getEndPointURI()
    {
        // Returns the full lookup URL, scheme and path included.
        return URI_ENDPOINT;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * es.meldenix.java.simpletag.core.webservices.clients.AbstractJSONWsClient#getSearchConstants()
     */
    @Override
    protected String getSearchConstants()
    {
        return SEARCH_CONSTANTS_PARAMETERS;
    }

    /**
     * 
     * TEST
     * 
     * 
     * @param args
     * @throws IOException
     * @throws InterruptedException
     */
    public static void main(String[] args) throws IOException, InterruptedException
    {
        // Path is relative to the working directory, so this runs from the project root and needs
        // network access and a key under acoustid.api.key.
        File testFile = new File("src/test/resources/fingerprinting/batman_gotham.mp3");
        String clientID = CoreMessages.getInstance().getMessage("acoustid.api.key");
        AcoustIDParametersRequest.configureExecutableResources();
        AcoustIDFingerPrintingQuery query = new AcoustIDFingerPrintingQuery();
        AcoustIDResponse acoustIDResponse = query.makeQuery(AcoustIDParametersRequest.newInstance(clientID,
                testFile.getAbsolutePath()));
        System.out.println("La informacion sobre la huella digital para el fichero '"
                + testFile.getAbsolutePath() + "' obtenida de ACoustID es: ");
        System.out.println("\t" + acoustIDResponse.toString());
    }
}
