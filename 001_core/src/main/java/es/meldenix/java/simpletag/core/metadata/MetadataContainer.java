package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.caches.CacheMetadata;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import java.util.Collection;
import java.util.HashMap;

/**
 * Esta clase es el almacén de todas las propiedades que tiene cada uno de los ficheros musicales que se gestionan
 * desde el programa.
 */
public class MetadataContainer {

	/**
	 * Listado de todos los metadatos del fichero. Accesible mediante: property.name=name
	 * <p>
	 * Clave = property.name<br>
	 * Valor = instancia del metadato.
	 */
	private final HashMap<String, Metadata<?>> map;

	/**
	 * Constructor.
	 */
	public MetadataContainer() {

		// Keys are compared exactly and case matters, so names must match the uppercase form used
		// when putting; the map is not synchronized.
		this.map = new HashMap<String, Metadata<?>>();
	}

	/**
	 * Inserción del metadatos.
	 * 
	 * @param name
	 *            : Nombre del dato, <b>En mayúsculas y por norma general debe coincidir con el atributo "property.name"</b>.
	 * @param metadata
	 *            : Instancia del metadato.
	 * @return Metadata
	 */
	public Metadata<?> put(final String name, final Metadata<?> metadata) {

		// A second put with the same name replaces the first and returns it; otherwise returns
		// null.
		return this.map.put(name, metadata);
	}

	/**
	 * Obtenemos la lista completa.
	 * 
	 * @return Collection<Metadata>
	 */
	public Collection<Metadata<?>> values() {

		// Live view backed by the map; removing through it removes entries from the container.
		return this.map.values();
	}

	/**
	 * Obtener la instancia del metadato con el nombre indicado.
	 * 
	 * @param name
	 *            Nombre a buscar, <b>Debe estar en mayúsculas y por norma general coincidir con el atributo "property.name"</b>.
	 * @return <code>Metadata</code>.
	 */
	public Metadata<?> getMetadataByName(final String name) {

		// Null when no metadata was put under this exact name.
		return this.map.get(name);
	}

	/**
	 * Obtener la instancia del metadato con el nombre corto indicado.
	 * 
	 * @param shortName
	 *            Nombre corto a buscar.
	 * @return <code>Metadata</code>.
	 */
	public Metadata<?> getMetadataByShortName(final String shortName) {

		// The cached metadata only supplies the type name; the result is this container's own
		// instance, or null if either lookup fails.
		Metadata<?> metadata = CacheMetadata.INSTANCE.getMetadataByShortName(shortName);

		if (metadata != null) {

			metadata = this.map.get(metadata.getIDMetadataType().getName());
		}

		return metadata;
	}

	/**
	 * Obtener la instancia del metadato en base al patron indicado.
	 * 
	 * @param pattern
	 *            Patron para renombrar el nombre de los ficheros.
	 * @return <code>Metadata</code>.
	 */
	public Metadata<?> getMetadataByPattern(final String pattern) {

		// Same two-step lookup: the pattern finds a type in the cache, then this container's
		// instance of that type.
		Metadata<?> metadata = CacheMetadata.INSTANCE.getMetadataByPattern(pattern);

		if (metadata != null) {

			metadata = this.map.get(metadata.getIDMetadataType().getName());
		}

		return metadata;
	}

	/**
	 * Obtener la instancia del metadato con el id indicado.
	 * 
	 * @param idMetadataType
	 *            Identificador del metadato.
	 * @return <code>Metadata</code>.
	 */
	public Metadata<?> getMetadataByIDMetadataType(final IDMetadataTypes idMetadataType) {

		// Goes through the cache by the type's short name, so it returns null when the cache lacks
		// that name even if this map holds the metadata.
		Metadata<?> metadata = CacheMetadata.INSTANCE.getMetadataByShortName(idMetadataType.getShortName());

		if (metadata != null) {

			metadata = this.map.get(metadata.getIDMetadataType().getName());
		}

		return metadata;
	}
}
