package es.meldenix.java.simpletag.core.validators;

/**
 * 
 * Validator
 * 
 * <p>
 * <b>Objetivo</b>: Permite validar un objeto
 * 
 * <p>
 * 
 *
 * @param <T>
 * 
 */
public interface Validator<T>
{
    /**
     * Returns true when data passes the check; the implementations below answer false instead of
     * throwing.
     */
    public boolean validate(T data);
}
