package es.meldenix.java.simpletag.core.webservices.clients;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * AbstractJSONWsClient
 * 
 * <p>
 * 
 * 
 * Esta clase abstrata ofrece metodos genéricos para acceder a servicios web que devuelve datos
 * en formato JSON.
 * 
 * 
 * <b>Propiedades</b>:
 * <p>
 * 
 * - Toda la comunicacion con el wServices se hacen por GET <BR>
 * - Tiempo de espera activo (sincrono)<BR>
 * <p>
 * 
 */
public abstract class AbstractJSONWsClient
{
    /**
     * Logger
     */
    protected final static Logger LOGGER = Logger.getLogger(AbstractJSONWsClient.class);

    /**
     * 
     * getEndPointURI
     * 
     * <p>
     * 
     * Devuelve el end point URI asociado al servicio concreto, por ejemplo "ws.audioscrobbler.com".
     * 
     * <P>
     * 
     * @return
     * 
     */
    protected abstract String getEndPointURI();

    /**
     * 
     * getSearchConstants
     * 
     * <p>
     * 
     * Devuelve las partes constantes de la peticion por ejemplo las API Keys
     * 
     * <p>
     * 
     * @return
     */
    protected abstract String getSearchConstants();

    /**
     * 
     * executeGETPetition
     * 
     * <p>
     * 
     * Este metodo usa las clases por defecto de java para sincronamente ejecutar la peticion HTTP GET
     * url.
     * 
     * <p>
     * 
     * @param petition
     *            url a ejecutar
     * @return JSONObject
     * @throws IOException
     * @throws JSONException
     */
    public JSONObject executeGETPetition(URL petition) throws IOException, JSONException
    {
        JSONObject jsonResponse = null;
        // No connect or read timeout is set, so the call blocks until the server answers or
        // closes.
        URLConnection connection = petition.openConnection();
        StringBuilder builder = new StringBuilder();
        // Bytes are decoded with the platform default charset, not the one in the response
        // headers.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream())))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // readLine drops line terminators, so lines are joined with nothing between them; a
                // newline inside a JSON string would be lost.
                builder.append(line);
            }
        }

        String response = builder.toString();
        // The guards skip building the log strings, including re-serializing the JSON, when debug
        // is off.
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("[AbstractJSONWsClient - executeGETPetition] Raw Response: " + response);
        }
        // Throws JSONException when the body is not one JSON object, such as an empty body or a
        // top-level array.
        jsonResponse = new JSONObject(response);
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("[AbstractJSONWsClient - executeGETPetition] JSON Response: "
                    + jsonResponse.toString());
        }

        return jsonResponse;
    }

}
