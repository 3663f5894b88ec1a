/*
 * Checks that a string is a whole number strictly above zero, answering false instead of throwing;
 * null, empty, non-numeric or out-of-int-range input makes parseInt fail, which is logged and
 * yields false.
 */
package es.meldenix.java.simpletag.core.validators;

import org.apache.log4j.Logger;

/**
 * 
 * ValidatorIntegerGreaterThanCero
 * 
 * <p>
 * 
 * <b>Objetivo</b>: Este validador comprueba que una cadena es un entero > 0
 * 
 * <p>
 * 
 */
public class ValidatorIntegerGreaterThanCero implements Validator<String>
{
    protected final static Logger LOGGER = Logger.getLogger(ValidatorIntegerGreaterThanCero.class);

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
            int value = Integer.parseInt(data);
            // Parsed values such as "0" or "-5" fall through and return false without any log
            // entry.
            if (value > 0)
            {
                validate = true;
            }
        }
        catch (Exception ex)
        {
            LOGGER.error("[ValidatorIntegerGreaterThanCero - validate] " + ex.getMessage(), ex.getCause());
        }

        return validate;
    }
}
