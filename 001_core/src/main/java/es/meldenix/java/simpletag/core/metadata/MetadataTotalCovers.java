package es.meldenix.java.simpletag.core.metadata;

import es.meldenix.java.simpletag.core.types.IDMetadataTypes;

import org.apache.log4j.Logger;

/**
 * Clase usada para almacenar información referente al número de portadas
 * asociadas al fichero. La información de cuantas portadas lleva asociado el
 * archivo normalmente será cargada por la clase que analiza el contenido del
 * fichero y no a través del acceso por beans. Se implementa un metodo incValue
 * para incrementar dicho valor. Para
 * más información sobre el concepto de metadato, visite la documentación de la
 * clase genérica <code>Metadata</code>
 * 
 * @see Metadata
 * 
 */
public class MetadataTotalCovers extends AbstractJaudioTaggerMetadata<Integer> {

	/** LOGGER. */
	protected static final Logger LOGGER = Logger
			.getLogger(MetadataTotalCovers.class);

	/** Número de portadas */
	private int totalCovers;

	/**
	 * Constructor por defecto.
	 */
	public MetadataTotalCovers() {
		super(IDMetadataTypes.TotalCovers);
		// Flagged read-only, yet setValue here stores the value instead of throwing. The count is
		// not read from the tag.
		readOnly = true;
		// The count starts at zero, so getValue never returns null.
		totalCovers = 0;
	}

	/** {@inheritDoc} */
	public Integer getValue() {
		return totalCovers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(Integer value) {
		// A null argument fails on unboxing with NullPointerException.
		this.totalCovers = value;
	}

	/**
	 * Incrementa el número de portadas.
	 */
	public void incValue() {
		// Adds one per call. There is no upper bound check.
		this.totalCovers++;
	}

}
