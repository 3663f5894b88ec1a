package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.files.types.AbstractJaudioTaggerMusicFile;
import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.validators.Validator;
import es.meldenix.java.simpletag.core.validators.ValidatorNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.Tag;

/**
 * The Class AbstractJaudioTaggerMetadata.
 * 
 * @param <ValueType>
 *            the generic type
 */
public abstract class AbstractJaudioTaggerMetadata<ValueType> implements Metadata<ValueType> {

	/** The LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(AbstractJaudioTaggerMetadata.class);

	/** The id metadata types. */
	private final IDMetadataTypes idMetadataTypes;

	/** The read only. */
	protected boolean readOnly = false;

	/** The is empty. */
	protected boolean isEmpty = false;

	/** The is modify. */
	protected boolean isModify = false;

	/** The is modify alternative values. */
	protected boolean isModifyAlternativeValues = false;

	/** The music file. */
	private MusicFile musicFile;

	/** The other values. */
	private final Set<ValueType> otherValues;

	/**
	 * Instantiates a new abstract jaudio tagger metadata.
	 * 
	 * @param idMetadataType
	 *            the id metadata type
	 */
	public AbstractJaudioTaggerMetadata(final IDMetadataTypes idMetadataType) {
		// Starts with no music file; getTag and getAudioHeader need setMusicFile to have been
		// called first.
		this.musicFile = null;
		this.idMetadataTypes = idMetadataType;
		this.readOnly = false;
		// Single calls such as add are synchronized, but iterating the set is not, so a loop over
		// it must lock on the set to stay consistent.
		this.otherValues = Collections.synchronizedSet(new HashSet<ValueType>());
	}

	/**
	 * Instantiates a new abstract jaudio tagger metadata.
	 * 
	 * @param idMetadataType
	 *            the id metadata type
	 * @param musicFile
	 *            the music file
	 */
	public AbstractJaudioTaggerMetadata(final IDMetadataTypes idMetadataType, final MusicFile musicFile) {
		this.musicFile = musicFile;
		this.idMetadataTypes = idMetadataType;
		this.readOnly = false;
		this.otherValues = Collections.synchronizedSet(new HashSet<ValueType>());
	}

	/**
	 * Obtiene el valor del campo.<br>
	 * 
	 * @return Valor del campo.
	 */
	@Override
	public abstract ValueType getValue();

	/**
	 * Establecemos el nuevo valor para el campo.
	 * 
	 * @param value
	 *            Nuevo valor del campo.
	 */
	@Override
	public abstract void setValue(ValueType value) throws SettingValueTagException;

	/**
	 * Gets the alternative value list.
	 * 
	 * @return the alternative value list
	 */
	@Override
	public Set<ValueType> getAlternativeValueList() {

		// Returns the live set, so changes made by the caller change this metadata.
		return this.otherValues;
	}

	/**
	 * Adds the alternative value.
	 * 
	 * @param value
	 *            the value
	 */
	@Override
	public void addAlternativeValue(final ValueType value) {

		// Reset on every call, so the flag is true only if this latest call added a value; a value
		// equal to the current one (which may be null) is never added.
		this.isModifyAlternativeValues = false;
		// Descartamos el nuevo valor de la lista de otros valores.
		if (!value.equals(this.getValue())) {

			boolean addData = true;

			// Duplicates are found with equals, so a repeated value leaves the set and the flag
			// unchanged.
			for (final ValueType valueType : this.otherValues) {

				if (valueType.equals(value)) {

					addData = false;
					break;
				}
			}

			if (addData) {

				this.otherValues.add(value);
				this.isModifyAlternativeValues = true;
			}
		}
	}

	/**
	 * Gets the music file.
	 * 
	 * @return the music file
	 */
	@Override
	public MusicFile getMusicFile() {

		return this.musicFile;
	}

	/**
	 * Sets the music file.
	 * 
	 * @param musicFile
	 *            the new music file
	 */
	@Override
	public void setMusicFile(final MusicFile musicFile) {

		this.musicFile = musicFile;
	}

	/**
	 * Gets the id metadata type.
	 * 
	 * @return the id metadata type
	 */
	@Override
	public IDMetadataTypes getIDMetadataType() {

		return this.idMetadataTypes;
	}

	/**
	 * Gets the read only.
	 * 
	 * @return the read only
	 */
	@Override
	public boolean getReadOnly() {

		return this.readOnly;
	}

	/**
	 * Checks if is empty.
	 * 
	 * @return true, if is empty
	 */
	@Override
	public boolean isEmpty() {

		// Set by each call to a subclass's getValue: true when it found no value.
		return this.isEmpty;
	}

	/**
	 * Sets the modify.
	 * 
	 * @param value
	 *            the new modify
	 */
	@Override
	public void setModify(final boolean value) {

		this.isModify = value;
	}

	/**
	 * Checks if is modify.
	 * 
	 * @return true, if is modify
	 */
	@Override
	public boolean isModify() {

		return this.isModify;
	}

	/**
	 * Checks if is modify alternative values.
	 * 
	 * @return true, if is modify alternative values
	 */
	@Override
	public boolean isModifyAlternativeValues() {

		return this.isModifyAlternativeValues;
	}

	/**
	 * Obtiene el validador para el campo.
	 * 
	 * @return Validator: Por defecto validacion nula.
	 */
	@Override
	public Validator<ValueType> getValidator() {

		// Default for every subclass that does not override it; the cast is unchecked.
		return (Validator<ValueType>) new ValidatorNull();
	}

	/**
	 * Gets the tag of the music file.
	 * 
	 * @return the tag
	 */
	protected Tag getTag() {

		// The music file must be an AbstractJaudioTaggerMusicFile; a null or different file makes
		// this throw, which the subclasses' getValue catch and log.
		return ((AbstractJaudioTaggerMusicFile) this.musicFile).getId3Info().getTag();
	}

	/**
	 * Gets the audio header.
	 * 
	 * @return the audio header
	 */
	protected AudioHeader getAudioHeader() {

		return ((AbstractJaudioTaggerMusicFile) this.musicFile).getId3Info().getAudioHeader();
	}

}
