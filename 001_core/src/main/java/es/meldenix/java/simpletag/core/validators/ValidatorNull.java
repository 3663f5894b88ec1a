package es.meldenix.java.simpletag.core.validators;

/**
 * 
 * 
 * ValidatorNull
 * 
 * <p>
 * 
 * <b>Objetivo</b>: Este validador siempre devuelve true
 * 
 * <p>
 * 
 */
public class ValidatorNull implements Validator<String>
{
    /*
     * (non-Javadoc)
     * @see
     * es.meldenix.java.simpletag.core.validators.Validator#validate(java.lang.Object)
     */
    @Override
    public boolean validate(String data)
    {
        // Accepts everything, null and empty included, for fields that need no check.
        return true;
    }
}
