package es.meldenix.java.simpletag.core.utilities;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.metadata.Metadata;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import java.util.Set;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;

/**
 * Every lookup casts the container's metadata to the caller's ValueType without a check. A wrong
 * type parameter surfaces as a ClassCastException where the caller uses the value, not here.
 */
public enum UtilMetadata {

	// ---------------------------------//
	// Atributos Constantes //
	// --------------------------------//
	INSTANCE;

	// ------------------------------//
	// Atributos //
	// ------------------------------//
	protected final static Logger LOGGER = Logger.getLogger(UtilMetadata.class);

	// ------------------------------//
	// Metodos //
	// ------------------------------//

	/**
	 * Retrieve the value for the metadata of the music file.
	 * 
	 * @param musicFile
	 *            Music file.
	 * @param idMetadataType
	 *            Id of the metadata to retrieve the value.
	 * @return the value for the metadata with the @idMetadataType
	 */
	@SuppressWarnings("unchecked")
	public <ValueType> ValueType getValue(final MusicFile musicFile,
			final IDMetadataTypes idMetadataType) {

		// Obtenemos la metadata segun el idMetadata proporcionado
		Metadata<ValueType> metadata = (Metadata<ValueType>) musicFile
				.getMetadataContainer()
				.getMetadataByIDMetadataType(idMetadataType);

		// Obtenemos su valor
		return metadata.getValue();
	}

	/**
	 * Sets a new value for the metadata and marks it as modified.
	 * 
	 * @param musicFile
	 *            Music file.
	 * @param idMetadataType
	 *            Id of the metadata to set the value.
	 * @param valueType
	 *            New value.
	 * @throws SettingValueTagException
	 */
	@SuppressWarnings("unchecked")
	public <ValueType> void setValue(final MusicFile musicFile,
			final IDMetadataTypes idMetadataType, final ValueType valueType)
			throws SettingValueTagException {

		// Obtenemos la metadata segun el idMetadata proporcionado
		Metadata<ValueType> metadata = (Metadata<ValueType>) musicFile
				.getMetadataContainer()
				.getMetadataByIDMetadataType(idMetadataType);

		// Nos aseguramos de marcarla como modify
		metadata.setModify(true);

		// Le establecemos el nuevo valor
		metadata.setValue(valueType);
	}

	/**
	 * Retrieve the alternative list of values for the metadata of that the music
	 * file contains.
	 * 
	 * @param musicFile
	 *            Music file.
	 * @param idMetadataType
	 *            Id of the metadata to retrieve the list of alternative values.
	 * @return the alternative values for the metadata with the @idMetadataType
	 */
	@SuppressWarnings("unchecked")
	public <ValueType> Set<ValueType> getAlternativeValueList(
			final MusicFile musicFile, final IDMetadataTypes idMetadataType) {

		// Obtenemos la metadata segun el idMetadata proporcionado
		Metadata<ValueType> metadata = (Metadata<ValueType>) musicFile
				.getMetadataContainer()
				.getMetadataByIDMetadataType(idMetadataType);

		// Obtenemos su lista de valores alternativos
		return metadata.getAlternativeValueList();
	}

	/**
	 * Method that add an alternative value for the metadata.
	 * 
	 * @param musicFile
	 *            Music file.
	 * @param idMetadataType
	 *            Id of the metadata.
	 * @param valueType
	 *            Alternative value.
	 * @throws SettingValueTagException
	 */
	@SuppressWarnings("unchecked")
	public <ValueType> void addAlternativeValueList(
			final MusicFile musicFile, final IDMetadataTypes idMetadataType, 
			final ValueType valueType) 
            throws SettingValueTagException {

		// Obtenemos la metadata segun el idMetadata proporcionado
		Metadata<ValueType> metadata = (Metadata<ValueType>) musicFile
				.getMetadataContainer()
				.getMetadataByIDMetadataType(idMetadataType);

		// Establecemos la nueva opcion
		metadata.addAlternativeValue(valueType);
	}

	/**
	 * Return if the metadata has been modified.
	 * 
	 * @param musicFile
	 *            Music file.
	 * @param idMetadataType
	 *            Id of the metadata to check if has been modified.
	 * @return if the metadata has been modified.
	 */
	@SuppressWarnings("unchecked")
	public <ValueType> Boolean isModify(final MusicFile musicFile,
			final IDMetadataTypes idMetadataType) {

		// Obtenemos la metadata segun el idMetadata proporcionado
		Metadata<ValueType> metadata = (Metadata<ValueType>) musicFile
				.getMetadataContainer()
				.getMetadataByIDMetadataType(idMetadataType);

		// Devolvemos si ha sido modificada
		return metadata.isModify();
	}

	/**
	 * Return if the list of alternative values for the metadata has been
	 * modified.
	 * 
	 * @param musicFile
	 *            Music file.
	 * @param idMetadataType
	 *            Id of the metadata to check if has been modified.
	 * @return if the list of alternative values for the metadata has been
	 *         modified.
	 */
	@SuppressWarnings("unchecked")
	public <ValueType> Boolean isModifyAlternativeValues(
			final MusicFile musicFile, final IDMetadataTypes idMetadataType) {

		// Obtenemos la metadata segun el idMetadata proporcionado
		Metadata<ValueType> metadata = (Metadata<ValueType>) musicFile
				.getMetadataContainer()
				.getMetadataByIDMetadataType(idMetadataType);

		// Devolvemos si sus valores alternativos han sido modificados
		return metadata.isModifyAlternativeValues();
	}

	/**
	 * Return if the field has been created
	 * 
	 * @param tag
	 *            Tag of the file.
	 * @param fieldKey
	 *            Field key.
	 * @param value
	 *            New value.
	 * @return if the field has been created
	 * @throws SettingValueTagException
	 */
	public boolean createFieldIfNotExists(final Tag tag, final FieldKey fieldKey,
			final String value) throws SettingValueTagException {

		// Definimos si el campo ha sido creado
		boolean fieldCreated = false;

		// Tenemos que determinar si el campo existe y sino crearlo
		try {

			if (!tag.hasField(fieldKey)) {

				// Creamos la etiqueta
				tag.createField(fieldKey, value);

				// Establecemos el valor
				tag.setField(fieldKey, value);

				// Debug
				if (LOGGER.isDebugEnabled()) {
					// The guard skips building the message string when debug logging is off.
					LOGGER.debug("[UtilMetadata - createField] " + "El campo "
							+ fieldKey.name() + " no existia y se ha creado");
				}

				// Ponemos la marca a true
				fieldCreated = true;
			}

			// El campo existe y solo lo establecemos
			else {
				// An existing field is overwritten with the value, and fieldCreated stays false so
				// the caller can tell the two cases apart.
				tag.setField(fieldKey, value);
			}

		} catch (KeyNotFoundException exception) {

			LOGGER.error("[UtilMetadata - createField] "
					+ "Error creating field - KeyNotFoundException Exception"
					+ " for fieldKey " + fieldKey.toString());

			// The cause handed on is the caught exception's own cause, which can be null.
			throw new SettingValueTagException(value, exception.getCause());

		} catch (FieldDataInvalidException exception) {

			LOGGER.error("[UtilMetadata - createField] "
					+ "Error creating field - FieldDataInvalidException "
					+ "Exception for fieldKey " + fieldKey.toString());

			throw new SettingValueTagException(value, exception.getCause());

		} catch (Exception exception) {

			// The catch-all also turns runtime exceptions thrown by the tag into
			// SettingValueTagException, so callers only have that one type to handle.
			LOGGER.error("[UtilMetadata - createField] "
					+ "Error creating field - Unknow Exception for fieldKey "
					+ fieldKey.toString());

			throw new SettingValueTagException(value, exception.getCause());
		}

		// This is true only when the field was absent before this call.
		return fieldCreated;
	}

	/**
	 * Metodo que recibe un valor de una etiqueta y lo deja vacio si solo
	 * contiene un retroceso, espacios en blanco o un salto de linea.
	 * 
	 * @param value
	 *            - Valor de la etiqueta
	 * 
	 * @return String
	 */
	public String cleanStringValue(final String value) {

		// A null or empty value is returned unchanged.
		String cleaningValue = value;

		// trim() strips every char up to U+0020, so "\b", "\n", "\r\n" and tabs alone also reduce
		// to empty here. Only values that are blank as a whole are cleared: "  " becomes "", but "
		// a " is returned untouched, not trimmed.
		if ((cleaningValue != null)
				&& (cleaningValue.length() > 0)
				&& ((cleaningValue.equals("\b"))
						|| (cleaningValue.trim().equals("")) || cleaningValue
						.equals(System.getProperty("line.separator")))) {
			cleaningValue = "";
		}

		return cleaningValue;
	}
}
