package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldKey;

/**
 * Gestiona el campo comment.
 */
public class MetadataComments extends AbstractJaudioTaggerMetadata<String> {

	/** The LOGGER. */
	protected static final Logger LOGGER = Logger.getLogger(MetadataComments.class);

	/**
	 * Instantiates a new metadata comments.
	 */
	public MetadataComments() {

		super(IDMetadataTypes.Comments);
	}

	/**
	 * Obtiene los comentarios.<br>
	 * 
	 * @return El valor del comentario.
	 */
	@Override
	public String getValue() {

		String value = null;

		try {
			value = this.getTag().getFirst(FieldKey.COMMENT);
		} catch (final Exception ex) {
			LOGGER.warn("[MetadataComments - getValue] Cannot get comments info");
		}

		value = UtilMetadata.INSTANCE.cleanStringValue(value);

		this.isEmpty = (value == null) || value.equals("");

		return value;
	}

	/**
	 * Establece los comentarios.<br>
	 * 
	 * @param value
	 *            the new value
	 */
	@Override
	public void setValue(final String value) throws SettingValueTagException {

		try {
			// NOTE If there are existing comments, they are all deleted and this new value is made the only comment.
			this.getTag().deleteField(FieldKey.COMMENT);

			// Deleting first makes this value the only comment instead of one more.
			this.getTag().setField(FieldKey.COMMENT, value);

		} catch (final Exception ex) {

			throw new SettingValueTagException("[" + this.getClass().getName() + " - setValue]" + ex.getMessage(), ex.getCause());
		}
	}

	public void delete() throws SettingValueTagException {

		try {
			this.getTag().deleteField(FieldKey.COMMENT);

			// setValue deletes the field again before writing the empty string.
			this.setValue("");

		} catch (final Exception ex) {

			// Also catches the exception thrown by setValue and rewraps it with "delete" in the
			// message.
			throw new SettingValueTagException("[" + this.getClass().getName() + " - delete]" + ex.getMessage(), ex.getCause());
		}
	}

}
