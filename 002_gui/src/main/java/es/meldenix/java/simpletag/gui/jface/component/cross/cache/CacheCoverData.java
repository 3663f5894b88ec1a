package es.meldenix.java.simpletag.gui.jface.component.cross.cache;

import es.meldenix.java.simpletag.core.finders.covers.CoverFinderData;
import es.meldenix.java.simpletag.gui.jface.utils.SWTResourceImagesManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

/**
 * Process-wide cover cache with image lists per key plus a separate list of hard-disk images.
 * Every public method is synchronized on INSTANCE.
 */
public enum CacheCoverData {

	INSTANCE;

	protected final static Logger LOGGER = Logger.getLogger(CacheCoverData.class);

	private ConcurrentHashMap<String, List<Image>> imagesByArtistAlbum;
	private List<Image> listImageHardDisk;

	private static int MAX_IMAGE_SIZE_X = 500;
	private static int MAX_IMAGE_SIZE_Y = 500;

	private CacheCoverData() {
		imagesByArtistAlbum = new ConcurrentHashMap<String, List<Image>>();
		listImageHardDisk = new ArrayList<Image>();
	}

	/**
	 * Returns the stored list itself, so changes made by a caller bypass the lock.
	 */
	public synchronized List<Image> getListImagesByKey(String key) {
		return imagesByArtistAlbum.get(key);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public synchronized List<Image> getListImageHardDisk() {
		return listImageHardDisk;
	}

	/**
	 * Counts map keys, not their images, plus disk images: 2 keys holding 4 images each and 3 disk
	 * images give 5.
	 */
	public synchronized int getSize() {
		return imagesByArtistAlbum.size() + listImageHardDisk.size();
	}

	/**
	 * inserta las portadas redimensionadas en la lista de imagenes de disco duro
	 * 
	 * @param coverFinderData
	 * @return numero de elementos insertados
	 */
	public synchronized int insertHardDisk(CoverFinderData coverFinderData) {
		// Images are resized with 500 x 500 limits before being added.
		List<Image> imageList = SWTResourceImagesManager.newImageResizedList(coverFinderData.getDataList(),
				MAX_IMAGE_SIZE_X, MAX_IMAGE_SIZE_Y);
		listImageHardDisk.addAll(imageList);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[CacheCoverData] - insertHardDisk. Numero de portadas actuales " + listImageHardDisk.size());

		}
		return imageList.size();
	}

	/**
	 * inserta la lista en la lista de imagenes de disco duro
	 * 
	 * @param imageList
	 * @return numero de elementos insertados
	 */
	public synchronized int insertHardDisk(List<Image> imageList) {
		listImageHardDisk.addAll(imageList);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[CacheCoverData] - insertHardDisk (List<Image>). Numero de portadas actuales "
					+ listImageHardDisk.size());

		}
		return imageList.size();
	}

	/**
	 * Este metodo sirve para insertar en nuestra cache una lista de portadas
	 * 
	 * Existen dos casos:<br>
	 * 
	 * 1.La clave de entrada no existe en la cache, en dicho caso las imagenes
	 * se insertan y se devuelve el numero de elementos insertados.<br>
	 * 
	 * 2.La clave existe, se realiza un 'skip' de insercion y se devuelve el
	 * numero de imagenes,<br>
	 * 
	 * IMPORTANTE: la imagenes son redimensionadas a MAX_IMAGE_SIZE_X x
	 * MAX_IMAGE_SIZE_Y. Dada su caracteristicas, se recomienda ir insertando
	 * poco a poco la portadas, y no de forma masiva.
	 * 
	 * 
	 * @param coverFinderData
	 * @return numero de portadas insertadas, o numero de portadas ya
	 *         existentes si la clave ya existe
	 */
	public synchronized int insert(CoverFinderData coverFinderData) {

		int inserted = 0;

		// An existing key is never overwritten. Its stored image count is returned instead.
		List<Image> value = imagesByArtistAlbum.get(coverFinderData.getKey());

		if (value == null) {

			List<Image> imageList = SWTResourceImagesManager.newImageResizedList(coverFinderData.getDataList(),
					MAX_IMAGE_SIZE_X, MAX_IMAGE_SIZE_Y);

			// An empty result stores nothing, so the key stays absent and a later insert tries
			// again.
			if (!imageList.isEmpty()) {

				LOGGER.debug("[CacheCoverData] - insert..");

				imagesByArtistAlbum.put(coverFinderData.getKey(), imageList);

				LOGGER.info("[CacheCoverData] - Insertando '" + imageList.size()
						+ "' portadas en la cache con la clave: " + coverFinderData.getKey());

				inserted += imageList.size();
			}
		} else {
			inserted = value.size();
		}

		return inserted;

	}

	/**
	 * Existe la clave en la cache
	 * 
	 * @param key
	 * @return true si existe la clave
	 */
	public synchronized boolean existKey(String key) {
		boolean exist = false;

		// ConcurrentHashMap cannot hold null values, so a non-null get means the key is present.
		if (imagesByArtistAlbum.get(key) != null) {
			exist = true;
		}

		return exist;
	}

	@Override
	public synchronized String toString() {

		StringBuilder sb = new StringBuilder();
		Iterator<?> it = imagesByArtistAlbum.entrySet().iterator();
		sb.append("[");
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			sb.append(e.getKey());
			sb.append("-->");
			sb.append(e.getValue());
			sb.append("\n");
		}

		sb.append("HD Images found: ");
		sb.append(listImageHardDisk.size());

		sb.append("]");

		return sb.toString();

	}

}
