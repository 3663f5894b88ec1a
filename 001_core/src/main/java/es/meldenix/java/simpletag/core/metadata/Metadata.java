package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.validators.Validator;

import java.util.Set;

/**
 * The Interface Metadata.
 * 
 * @param <ValueType>
 *            the generic type
 */
public interface Metadata<ValueType> {

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public ValueType getValue();

	/**
	 * Sets the value.
	 * 
	 * @param value
	 *            the new value
	 * @throws SettingValueTagException
	 */
	public void setValue(ValueType value) throws SettingValueTagException;

	/**
	 * Gets the alternative value list.
	 * 
	 * @return the alternative value list
	 */
	public Set<ValueType> getAlternativeValueList();

	/**
	 * Adds the alternative value.
	 * 
	 * @param value
	 *            the value
	 */
	public void addAlternativeValue(ValueType value);

	/**
	 * Gets the music file.
	 * 
	 * @return the music file
	 */
	public MusicFile getMusicFile();

	/**
	 * Sets the music file.
	 * 
	 * @param musicFile
	 *            the new music file
	 */
	public void setMusicFile(MusicFile musicFile);

	/**
	 * Gets the id metadata type.
	 * 
	 * @return the id metadata type
	 */
	public IDMetadataTypes getIDMetadataType();

	/**
	 * Gets the read only.
	 * 
	 * @return the read only
	 */
	public boolean getReadOnly();

	/**
	 * Gets the validator.
	 * 
	 * @return the validator
	 */
	public Validator<ValueType> getValidator();

	/**
	 * Checks if is empty.
	 * 
	 * @return true, if is empty
	 */
	public boolean isEmpty();

	/**
	 * Sets the modify.
	 * 
	 * @param value
	 *            the new modify
	 */
	public void setModify(boolean value);

	/**
	 * Checks if is modify.
	 * 
	 * @return true, if is modify
	 */
	public boolean isModify();

	/**
	 * Checks if is modify alternative values.
	 * 
	 * @return true, if is modify alternative values
	 */
	public boolean isModifyAlternativeValues();

}
