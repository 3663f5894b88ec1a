package es.meldenix.java.simpletag.core.caches;

import es.meldenix.java.simpletag.core.exceptions.CoreException;
import es.meldenix.java.simpletag.core.metadata.Metadata;
import es.meldenix.java.simpletag.core.metadata.MetadataFactory;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Single shared instance. Both maps are filled once, when the constant is first created, and
 * nothing shown changes them afterwards.
 */
public enum CacheMetadata {

	/**
	 * Instancia única.
	 * 
	 */
	INSTANCE;

	/**
	 * Logger de la clase.
	 * 
	 */
	protected final static Logger	LOGGER	= Logger.getLogger(CacheMetadata.class);

	/**
	 * Mapa que almacena los tipos de metadatos (value) por su valor de "shortName" (key)
	 * 
	 */
	private HashMap<String, Metadata<?>>	metadataByShortName	= null;

	/**
	 * Mapa que almacena los tipos de metadatos (value) por su valor de "pattern" (key)
	 * 
	 */
	private HashMap<String, Metadata<?>>	metadataByPattern	= null;

	/**
	 * Constructor por defecto
	 * 
	 */
	@SuppressWarnings("deprecation")
	CacheMetadata() {
		this.metadataByShortName = new HashMap<String, Metadata<?>>();
		this.metadataByPattern = new HashMap<String, Metadata<?>>();
		// The maps must exist before index() runs, because it writes into both of them.
		this.index();
	}

	/**
	 * Indexa los tipos de metadatos por su "shortName" y por su "pattern".
	 * 
	 */
	private void index() {
		Metadata<?> unCampo = null;
		// Tipos de metadatos
		for (IDMetadataTypes idMetadataTypes : IDMetadataTypes.values()) {
			unCampo = null;
			try {
				// If two types share a short name or a pattern, the one declared later in
				// IDMetadataTypes replaces the earlier one in that map.
				unCampo = MetadataFactory.INSTANCE.getMetadataByName(idMetadataTypes.getName());
				// Indexamos [shortName, TipoDeMetadato]
				this.metadataByShortName.put(idMetadataTypes.getShortName(), unCampo);
				// Indexamos [pattern, TipoDeMetadato]
				this.metadataByPattern.put(idMetadataTypes.getPattern(), unCampo);
			} catch (CoreException ex) {
				// A type whose metadata cannot be built is logged and left out of both maps, so
				// lookups for it return null.
				CacheMetadata.LOGGER.error("[CacheMetadata  - index]" + ex.getMessage(), ex.getCause());
			}
		}
	}

	/**
	 * Retorna el tipo de metadato (interfaz Metadata) por su nombre corto
	 * 
	 * @param shortName
	 *            nombre corto
	 * 
	 * @return tipo de metadato (interfaz Metadata)
	 */
	public Metadata<?> getMetadataByShortName(final String shortName) {
		// Returns null for an unknown short name, or for a type that failed to index.
		return this.metadataByShortName.get(shortName);
	}

	/**
	 * Retorna el tipo de metadato (interfaz Metadata) por el formato del valor del campo del metadato
	 * 
	 * @param pattern
	 *            formato del valor del campo del metadato
	 * 
	 * @return tipo de metadato (interfaz Metadata)
	 */
	public Metadata<?> getMetadataByPattern(final String pattern) {
		return this.metadataByPattern.get(pattern);
	}

}
