/*
 * String helpers that pad numbers with leading zeros, expand a file-name pattern from a music
 * file's metadata, and read a stream into text. The pattern expansion and the zero padding use the
 * same counting rule, and convertStreamToStr drains process output for UtilProcess.
 */
package es.meldenix.java.simpletag.core.utilities;

import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.metadata.Metadata;
import es.meldenix.java.simpletag.core.metadata.MetadataTrack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Utility class for manipulating strings
 * 
 * 
 */
public enum UtilStrings {

	// ---------------------------------//
	// Atributos Constantes //
	// --------------------------------//
	INSTANCE;

	// ---------------------------------//
	// Atributos Constantes //
	// --------------------------------//

	/** Caracter utilizado para separar filename y la extension. */
	public static final char EXT_SEPARATOR = '.';

	public static final char CHAR_ZERO_FILL = '0';

	public static final char CHAR_SCAPE_PATTERN = '%';

	/**
	 * String that returns the number with a numero of @zeroFill times the char
	 * '0'
	 * 
	 * @param zeroFill
	 * @param numero
	 * @return the number preceded by the '0' characters
	 */
	public String zeroFill(final int zeroFill, final String numero) {

		// The loop runs from length - 1 up to zeroFill, so it adds zeroFill - length + 1 zeros.
		// For zeroFill 3 and "1" it adds three, giving "0001". A value longer than zeroFill gets
		// none.
		StringBuffer buffer = new StringBuffer();

		for (int i = numero.length() - 1; i < zeroFill; i++) {

			buffer.append(CHAR_ZERO_FILL);
		}

		buffer.append(numero);

		return buffer.toString();
	}

	/**
	 * Funcion que aplica el @pattern a los metadatos de @MusicFile
	 * 
	 * @param pattern
	 * @param musicFile
	 * 
	 * @return Nombre del nuevo archivo
	 */
	public String apply(final String pattern, final MusicFile musicFile) {

		// A trailing '%' would make the lookahead below read past the array, so the whole pattern
		// yields an empty name instead.
		if (pattern.endsWith(String.valueOf(CHAR_SCAPE_PATTERN))) {

			return "";
		}

		StringBuffer buffer = new StringBuffer();

		char[] patron = pattern.toCharArray();

		int i = 0;
		int zeroFill = 0;

		while (i < pattern.length()) {

			if (patron[i] == CHAR_SCAPE_PATTERN) {

				// The character after '%' selects the metadata, and i now points at it.
				String metadataBypattern = String.valueOf(patron[++i]);
				Metadata<?> metadata = musicFile.getMetadataContainer()
						.getMetadataByPattern(metadataBypattern);

				if (metadata != null) {

					if (metadata instanceof MetadataTrack) {

						MetadataTrack metadataTrack = (MetadataTrack) metadata;

						try {

							// An optional digit after a track code sets the width. For digit 2,
							// zeroFill is 1, so track "5" becomes "05" and "12" stays as is. A
							// non-digit or the end of the pattern throws, leaving zeroFill 0 and i
							// unchanged.
							zeroFill = Integer.parseInt(String
									.valueOf(patron[i + 1])) - 1;
							i++;
						} catch (Exception ex) {

							zeroFill = 0;
						}

						final String track = metadataTrack.getTrackValue();

						if (track != null) {

							for (int j = track.length() - 1; j < zeroFill; j++) {

								buffer.append(CHAR_ZERO_FILL);
							}

							buffer.append(track);
						}

						i++;
					} else {

						buffer.append(metadata.getValue());
						i++;
					}
				} else {

					// An unknown code emits only the code character, and the '%' is dropped.
					buffer.append(String.valueOf(patron[i]));
					i++;
				}

			} else {

				buffer.append(String.valueOf(patron[i]));
				i++;
			}
		}

		return buffer.toString();
	}

	/**
	 * Decodes the stream as UTF-8 in 1024-char chunks and closes it even when reading fails. A
	 * null stream gives "".
	 */
	public String convertStreamToStr(final InputStream is) throws IOException {

		if (is != null) {
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

	/**
	 * Prints "0001", "0023" and "0243".
	 */
	public static void main(String[] mm) {

		System.out.println(UtilStrings.INSTANCE.zeroFill(3, "1"));
		System.out.println(UtilStrings.INSTANCE.zeroFill(3, "23"));
		System.out.println(UtilStrings.INSTANCE.zeroFill(3, "243"));
	}
}
