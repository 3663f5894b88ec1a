package es.meldenix.java.simpletag.core.webservices.clients.acoustid;

import es.meldenix.java.simpletag.core.utilities.UtilFiles;
import es.meldenix.java.simpletag.core.utilities.UtilProcess;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 
 * AcoustIDParametersRequest
 * 
 * <p>
 * 
 * <B>Objetivo</B>: Clase Inmutable que engloba los parametro necesarios para lanzar una peticion de
 * lookup contra AcoustID y obtener las recomendaciones sobre el nombre de archivo;
 * 
 * <p>
 * 
 */
public class AcoustIDParametersRequest
{
    protected final static Logger LOGGER = Logger.getLogger(AcoustIDParametersRequest.class);

    /**
     * clientID: API KEY de acoudtId <B>Required</B>
     */
    private final String clientID;

    /**
     * fingerPrint: Fingerprint obtenida por el tool fpcalc <B>Required</B>
     */
    private final String fingerPrint;

    /**
     * duration (dura la cancion en segundos): obtenida por el tool fpcalc <B>Required</B>
     */
    private final String duration;

    /**
     * pathFile: ruta al fichero origen queremos el fingerprinting <B>Required</B>
     */
    private final String pathFile;

    /**
     * executableFPCalcPath (ruta completa al path de FPCalc instalado en la sandbox)
     */
    private static String executableFPCalcPath;

    /**
     * Identificadores de constantes obljetivos a buscar en la salida del FPCalc
     */
    private static final String FINGERPRINT = "FINGERPRINT=";
    /**
     * Markers in fpcalc output; DURATION= must come before FINGERPRINT= for the substring in
     * newInstance to work.
     */
    private static final String DURATION = "DURATION=";

    /**
     * Tamaño de los datos por defecto para obtener el fingerprint
     */
    private static final Long DEFAULT_DATA_SIZE = 120L;

    /**
     * Nombre del ejecutable a utilizar
     */
    private static final String FPCAL_TOOL_NAME = "fpcalc";
    /**
     * Resource copied when running from compiled classes; the copy is saved under FPCAL_TOOL_NAME.
     */
    private static final String FPCAL_TOOL_NAME_IDE = "fpcalc_osx";

    /**
     * Ruta al fpCalc
     */
    public static String FPCAL_TOOL_PATH = "";

    /**
     * 
     * Constructor
     * 
     * @param clientID
     * @param fingerPrint
     * @param duration
     * @param pathFile
     * 
     */
    private AcoustIDParametersRequest(String clientID, String fingerPrint, String duration, String pathFile)
            throws IOException
    {
        // Private: instances come only from newInstance, which runs fpcalc first. No argument is
        // checked here.
        this.clientID = clientID;
        this.fingerPrint = fingerPrint;
        this.duration = duration;
        this.pathFile = pathFile;
    }

    /**
     * 
     * newInstance
     * 
     * <p>
     * 
     * Metodo factoria para obtener una instancia que nos abstra, a partir de una ruta a un fichero,
     * de la obtencion de su fingerPrint y numero de segundos de duracion
     * <P>
     * 
     * @param String
     *            clientID: id asociado a la aplicacion para el servicio Acoustid (apikey)
     * @param String
     *            pathFile: fichero de audio del que queremos obtener informacion
     * @param <B>Pre</B>: Todos los parametros de entrada son <B>Requeridos</B> y todos deben ser !=
     *        null
     * 
     * @return AcoustIDParametersRequest
     * 
     * @throws IOException
     * @throws InterruptedException
     * 
     */
    public static AcoustIDParametersRequest newInstance(String clientID, String pathfile)
            throws IOException, InterruptedException
    {
        // Delegates to the four-argument form with size 120 and raw false.
        return newInstance(clientID, pathfile, DEFAULT_DATA_SIZE, false);
    }

    /**
     * 
     * newInstance
     * 
     * <p>
     * 
     * Metodo factoria para obtener una instancia que nos abstra, a partir de una ruta a un fichero,
     * de la obtencion de su fingerPrint y numero de segundos de duracion
     * <P>
     * 
     * @param String clientID: id asociado a la aplicacion para el servicio Acoustid (apikey)
     * @param String pathFile: fichero de audio del que queremos obtener informacion
     * @param <B>Pre</B>: Todos los parametros de entrada son <B>Requeridos</B> y todos deben ser != null
     * 
     * 
     * @param Long dataSize: tamaño de datos (actualmente no se utiliza)
     * @param Boolean raw: (actualmente no se utiliza)
     * 
     * @return AcoustIDParametersRequest
     * 
     * @throws IOException
     * @throws InterruptedException
     * 
     */
    public static AcoustIDParametersRequest newInstance(String clientID, String pathfile, Long dataSize, Boolean raw)
            throws IOException, InterruptedException
    {
        // Ejecutamos fpcalc y extraemos de su salida la duracion y el fingerprint
        String output = UtilProcess.INSTANCE.run(executableFPCalcPath, pathfile);
        // Takes everything after FINGERPRINT= to the end of the output, untrimmed. If the marker
        // is absent, indexOf gives -1 and the text from offset 11 (-1 + 12) is taken.
        String fingerprint = output.substring(output.indexOf(FINGERPRINT) + FINGERPRINT.length());
        // Duration is the text between the two markers, newlines turned to spaces and trimmed:
        // "DURATION=160\nFINGERPRINT=AQ..." gives "160". If FINGERPRINT= is missing the end index
        // is -1 and substring throws StringIndexOutOfBoundsException.
        String duration = output.substring(output.indexOf(DURATION) + DURATION.length(),
                output.indexOf(FINGERPRINT)).replace('\n', ' ').trim();
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("[AcoustIDParametersRequest] - newInstance - fingerprint (duration)" + fingerprint
                    + "(" + duration + ")");
        }
        // pathfile is stored as given, not made absolute.
        return new AcoustIDParametersRequest(clientID, fingerprint, duration, pathfile);
    }

    /**
     * 
     * configureExecutableResources
     * 
     * <p>
     * 
     * Metodo para configurar los programas externos a invocar (FPCALC)
     * <p>
     * 
     * @throws IOException
     * 
     */
    public static void configureExecutableResources() throws IOException
    {

        // Once executableFPCalcPath is set, later calls only log. If neither branch finds fpcalc
        // the path stays null and the next call tries again.
        if (executableFPCalcPath == null)
        {
            // FPCAL_TOOL_PATH is public and must be set before the first call to have any effect.
            File fpCalcFile = new File(FPCAL_TOOL_PATH);

            if (!fpCalcFile.exists())
            {
                // fpCalcFile en el directorio activo no existe
                LOGGER.info("[AcoustIDParametersRequest] - No hemos encontrado el fpcal en el directorio activo'");

                // Si ejecutamos desde el IDE la ruta obtenida termina en "classes": copiamos el fpcalc
                // de los recursos a un directorio temporal y le damos permisos de ejecucion
                String sandBoxDirectory = FileUtils.getTempDirectory().getCanonicalPath(); // ruta al directorio
                                                                               // temporal sandbox
                String jarPath = UtilFiles.INSTANCE.getPath(AcoustIDParametersRequest.class);
                // Only a path ending in "classes" (running from compiled classes, as in an IDE)
                // triggers the copy; from a jar nothing is set.
                if (jarPath.endsWith("classes"))
                {
                    LOGGER.info("[AcoustIDParametersRequest] - Ruta del jar con el fpcalc en el IDE: "
                            + jarPath);

                    // getResource returns null when the resource is not on the classpath, and the
                    // copy below then fails.
                    URL urlFPCALC = AcoustIDParametersRequest.class.getResource("/" + FPCAL_TOOL_NAME_IDE);
                    // The copy goes to the system temp directory, named fpcalc whatever the
                    // resource is called.
                    File newFPCALC = new File(sandBoxDirectory + File.separator + FPCAL_TOOL_NAME);
                    if (newFPCALC.exists())
                    {
                        LOGGER.info("[AcoustIDParametersRequest] - Eliminando fpCalc de instalaciones anteriores en '"
                                + newFPCALC.getPath() + "'");
                        // An earlier copy is removed first so the copy always comes from the
                        // current resource.
                        FileUtils.forceDelete(newFPCALC);
                        if (newFPCALC.exists())
                        {
                            LOGGER.warn("[AcoustIDParametersRequest] - No se ha podido eliminar fpCalc de instalaciones anteriores en '"
                                    + newFPCALC.getPath() + "' !!!");
                        }
                    }
                    FileUtils.copyURLToFile(urlFPCALC, newFPCALC);

                    LOGGER.info("[AcoustIDParametersRequest] - fpcal copiado correctamente a '"
                            + newFPCALC.getPath() + "'");
                    // The path is recorded first; setExecutable(true, false) then grants execute
                    // permission to every user, not only the owner.
                    executableFPCalcPath = newFPCALC.getPath();

                    // Otorgamos permisor de ejecucion
                    newFPCALC.setExecutable(true, false);
                }
                else
                {
                    LOGGER.warn("[AcoustIDParametersRequest] - No hemos encontrado el fpcal tampoco en el jar, por tanto no tenemos fpcalc'");
                }
            }
            else
            {
                // A file found at FPCAL_TOOL_PATH is used as is; a relative path resolves against
                // the working directory.
                executableFPCalcPath = fpCalcFile.getPath();

                // Otorgamos permisor de ejecucion (por si existe pero no tuviera el permiso de ejecucion
                fpCalcFile.setExecutable(true, false);
                LOGGER.info("[AcoustIDParametersRequest] - fpCalFile se ha encontrado en el directorio:'"
                        + fpCalcFile.getPath() + "'");
            }
        }
        else
        {
            LOGGER.info("[AcoustIDParametersRequest] - fpCalFile ya esta configurado en: '"
                    + executableFPCalcPath + "'");
        }
    }

    /*************************************************************************************************
     * Getters de clases inmutables
     *************************************************************************************************/

    /**
     * 
     * getClientID (ONLY GETTER)
     * 
     * @return the clientID
     */
    public String getClientID()
    {
        return clientID;
    }

    /**
     * 
     * getFingerPrint (ONLY GETTER)
     * 
     * @return the fingerPrint
     */
    public String getFingerPrint()
    {
        return fingerPrint;
    }

    /**
     * 
     * getDuration (ONLY GETTER)
     * 
     * @return the duration
     */
    public String getDuration()
    {
        return duration;
    }

    /**
     * 
     * getPathFile (ONLY GETTER)
     * 
     * @return the pathFile
     */
    public String getPathFile()
    {
        return pathFile;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Output includes the clientID and the full fingerprint, which can be long.
        final StringBuilder builder = new StringBuilder();
        builder.append("AcoustIDParametersRequest [clientID=");
        builder.append(clientID);
        builder.append(", fingerPrint=");
        builder.append(fingerPrint);
        builder.append(", duration=");
        builder.append(duration);
        builder.append(", pathFile=");
        builder.append(pathFile);
        builder.append("]");
        return builder.toString();
    }
}
