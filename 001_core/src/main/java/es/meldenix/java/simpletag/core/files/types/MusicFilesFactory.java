/*
 * Picks a music file wrapper from the extension that UtilFiles extracts from the path. The mp3
 * value gives MusicFileMP3 and the ogg value gives MusicFileOGG. A null or any other extension
 * throws UnknownExtensionException. The returned object has not read its tags yet.
 */
package es.meldenix.java.simpletag.core.files.types;

import es.meldenix.java.simpletag.core.exceptions.UnknownExtensionException;
import es.meldenix.java.simpletag.core.types.MusicFileExtensionTypes;
import es.meldenix.java.simpletag.core.utilities.UtilFiles;

public enum MusicFilesFactory
{
	INSTANCE;

	/**
	 * 
	 * @param ruta
	 * @return
	 * @throws UnknownExtensionException
	 *            : Si la extension del fichero es nula o no es conocida
	 */
	public AbstractJaudioTaggerMusicFile getFichero(String ruta)
			throws UnknownExtensionException
	{
		String ext = null;
		AbstractJaudioTaggerMusicFile fichero = null;

		// Indentificar la extension
		ext = UtilFiles.INSTANCE.getExtension(ruta);

		if (ext == null)
		{
			throw new UnknownExtensionException("Null extension for file '"
					+ ruta + "'");
		}

		// String.equals is exact and case-sensitive, so an extension that differs from the enum
		// value only in case is rejected as unknown.
		if (ext.equals(MusicFileExtensionTypes.mp3.getValue()))
		{
			fichero = new MusicFileMP3(ruta, ext);
		}
		else
		{
			if (ext.equals(MusicFileExtensionTypes.ogg.getValue()))
			{
				fichero = new MusicFileOGG(ruta, ext);
			}
			else
			{
				throw new UnknownExtensionException(ext);
			}
		}

		return fichero;
	}
}
