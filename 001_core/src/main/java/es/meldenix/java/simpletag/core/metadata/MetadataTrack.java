package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.formatters.DataFormatTrackNumberWithZerofill;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.core.utilities.UtilMetadata;
import es.meldenix.java.simpletag.core.validators.Validator;
import es.meldenix.java.simpletag.core.validators.ValidatorIntegerGreaterThanCero;

import org.apache.log4j.Logger;
import org.jaudiotagger.tag.FieldKey;

/**
 * <p>
 * Metadato Track.
 * </p>
 * 
 * <p>
 * Este metadato contiene una cadena de caracteres que contiene el número de pista.
 * </p>
 * 
 */
public class MetadataTrack extends AbstractJaudioTaggerMetadata<String> {

	/** Gestión de traza. */
	protected static final Logger	LOGGER	= Logger.getLogger(MetadataTrack.class);
	
	/**
	 * The same validator instance checks both the track number and the total in setValue, and
	 * getValidator returns it.
	 */
	private final ValidatorIntegerGreaterThanCero validator=new ValidatorIntegerGreaterThanCero();

	/**
	 * Constructor principal.
	 */
	public MetadataTrack() {
		super(IDMetadataTypes.Track);
	}

	/**
	 * Devuelve el Track con formato XX/YY donde XX es el número de pista e YY el total de pistas del album. Si no se obtiene el número de
	 * pista devuelve null.
	 */
	@Override
	public String getValue() {
		StringBuilder value = new StringBuilder();

		try {
			// A missing field, an empty string or the literal text "null" all count as no track.
			// In these cases the method returns null without setting isEmpty.
			String numTrack = getTag().getFirst(FieldKey.TRACK);
			if (numTrack == null) { return null; }
			if ((numTrack.isEmpty()) || (numTrack.equals("null"))) { return null; }
			value.append(numTrack);

			String totalTrack = getTag().getFirst(FieldKey.TRACK_TOTAL);
			if (totalTrack == null) { return value.toString(); }
			if ((totalTrack.isEmpty()) || (totalTrack.equals("null"))) { return value.toString(); }
			// A total of "0" counts as absent, so track "5" with total "0" yields just "5". With
			// total "12" it yields "5", then the separator, then "12".
			if (totalTrack.equals("0")) { return value.toString(); }
			value.append(DataFormatTrackNumberWithZerofill.getSeparador());
			value.append(totalTrack);

		} catch (Exception ex) {
			// After a failure, whatever was already appended is returned, which can be just the
			// track number.
			LOGGER.warn("[MetadataTrack - getValue] Cannot get track info");
		}

		// The builder is only empty here when the read throws before anything is appended.
		isEmpty = value.length() == 0;

		return value.toString();
	}

	/**
	 * <p>
	 * Método que establece el Track con formato XX/YY donde XX es el número de pista e YY el total de pistas del album.
	 * </p>
	 * 
	 * <p>
	 * Este método puede venir con el total de pistas o sin ellas. Se validará que el número de pistas y el total sea mayor que 0.
	 * </p>
	 * 
	 * @param value with the Track number following the pattern XX/YY
	 */
	@Override
	public void setValue(final String value) throws SettingValueTagException {
		// Partimos la cadena de entrada
		String trackInfo[] = value.split(DataFormatTrackNumberWithZerofill.getSeparador());
		// Obtenemos el número de la pista
		String numTrack = trackInfo[0].trim();
		// Total de pistas del album
		String totalTrack = null;

		// split treats the separator as a regular expression, and any pieces after the second are
		// ignored.
		if (trackInfo.length > 1) {
			totalTrack = trackInfo[1].trim();
		}

		// Si el número de la pista es válido, establecemos el número de la pista, en caso contrario se envia excepción
		if (validator.validate(numTrack)) {
			// The track number is written before the total is validated, so an invalid total
			// throws after the track field has already been set.
			UtilMetadata.INSTANCE.createFieldIfNotExists(getTag(), FieldKey.TRACK, numTrack);

			// Si se ha informado el total de la pista...
			if (totalTrack != null) {
				// Si el total de la pista es válido, establecemos el total de la pista, en caso contrario enviamos excepción.
				if (validator.validate(totalTrack)) {
					UtilMetadata.INSTANCE.createFieldIfNotExists(getTag(), FieldKey.TRACK_TOTAL, totalTrack);
				} else {
					throw new SettingValueTagException("[" + this.getClass().getName() + " - Error setting totalTrack <= 0]"
					    + totalTrack);
				}

			} else { // Si no ha informado el total de la pista, se elimina el campo del total.
				// Removing the stored total keeps an earlier total from being shown with the new
				// track number.
				getTag().deleteField(FieldKey.TRACK_TOTAL);
				UtilMetadata.INSTANCE.createFieldIfNotExists(getTag(), FieldKey.TRACK, numTrack);
			}

		} else {
			// Reached when the track number fails validation; the total is never checked in that
			// case.
			throw new SettingValueTagException("[" + this.getClass().getName() + " - Error setting totalTrack <= 0]" + totalTrack);
		}

	}

	/**
	 * <p>
	 * Método que devuelve el número de la pista.
	 * </p>
	 * 
	 * <p>
	 * Si el número de la pista no tiene un formato correcto el método devuelve null.
	 * </p>
	 * 
	 * @return Cadena con el número de la pista. Si el número de la pista no es válido el método devuelve null.
	 */
	public String getTrackValue() {
		// Unlike getValue, a read failure yields an empty string rather than null, and isEmpty is
		// left untouched.
		StringBuilder value = new StringBuilder();

		try {
			String numTrack = getTag().getFirst(FieldKey.TRACK);

			if (numTrack == null) { return null; }

			if ((numTrack.isEmpty()) || (numTrack.equals("null"))) { return null; }

			value.append(numTrack);

		} catch (Exception ex) {
			LOGGER.warn("[MetadataTrack - getTrackValue] Cannot get track info");
		}

		return value.toString();
	}

	@Override
	public Validator<String> getValidator() {
		return this.validator;
	}

}
