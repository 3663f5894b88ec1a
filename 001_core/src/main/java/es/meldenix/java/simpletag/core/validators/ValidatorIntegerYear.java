package es.meldenix.java.simpletag.core.validators;

import org.apache.log4j.Logger;

/**
 * 
 * ValidatorIntegerYear
 * 
 * <p>
 * 
 * <b>Objetivo</b>: Este validador comprueba que una cadena es un entero >= 0 y <= 9999 (hasta 4 cifras)
 * 
 * <p>
 * 
 */
public class ValidatorIntegerYear implements Validator<String>
{
    protected final static Logger LOGGER = Logger.getLogger(ValidatorIntegerYear.class);

    /*
     * (non-Javadoc)
     * @see
     * es.meldenix.java.simpletag.core.validators.Validator#validate(java.lang.Object)
     */
    @Override
    public boolean validate(String data)
    {
        boolean validate = false;
        try
        {
            // Null, empty or non-numeric text throws and leaves the result false.
            int number = Integer.parseInt(data);
            // Range is inclusive: "0" and "9999" pass, "-1" and "10000" fail; "0099" parses to 99
            // and passes.
            if (number >= 0 && number <= 9999)
            {
                validate = true;
            }
        }
        catch (Exception ex)
        {
            LOGGER.error("[ValidatorIntegerYear - validate] " + ex.getMessage(), ex.getCause());
        }
        return validate;
    }
}
