package es.meldenix.java.simpletag.core.webservices.clients.acoustid;

import es.meldenix.java.simpletag.core.exceptions.CoreException;

/**
 * 
 * AcoustIDQueryException
 * 
 * <p>
 * 
 * <B>Objetivo</B>:AcoustIDQueryException is intended to capture a problem that occurred during
 * interaction with the AcoustID webservices
 * 
 * <p>
 * 
 */
public class AcoustIDQueryException extends CoreException
{
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across changes to this class.
     */
    private static final long serialVersionUID = 311853706131157941L;

    /**
     * 
     * Constructor
     * 
     */
    public AcoustIDQueryException()
    {
        super();
    }

    /**
     * 
     * Constructor
     * 
     * @param message
     * @param cause
     * 
     */
    public AcoustIDQueryException(String message, Throwable cause)
    {
        // responseMapper wraps a JSONException here; makeQuery logs getCause(), which is that
        // JSONException.
        super(message, cause);
    }

    /**
     * 
     * Constructor
     * 
     * @param message
     * 
     */
    public AcoustIDQueryException(String message)
    {
        super(message);
    }

    /**
     * 
     * Constructor
     * 
     * @param cause
     * 
     */
    public AcoustIDQueryException(Throwable cause)
    {
        super(cause);
    }
}
