package es.meldenix.java.simpletag.gui.jface.component.tagform.pm;

import es.meldenix.java.simpletag.gui.mvc.AbstractPresentationModel;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Presentation model for the suggestions of one tag field: a sorted, duplicate-free set plus the
 * selected value and a flag for whether any suggestion exists.
 */
public class PMAlternativesSet extends AbstractPresentationModel {

    private final String id;

    /**
     * Starts as the empty string, and clear resets it to the empty string, never to null.
     */
    private String selectedData = "";

    /**
     * TreeSet keeps the entries in natural String order and collapses duplicates. getMetadataSet
     * returns this same live instance.
     */
    private final Set<String> metadataSet = Collections.synchronizedSortedSet(new TreeSet<String>());

    /**
     * Indica si hay varias sugerencias a mostrar
     */
    private boolean alternatives;

    PMAlternativesSet(String id) {
        this.id = id;
        this.alternatives = false;
    }

    /**
     * Añade una nueva sugerencia a la lista. Las sugerencias nulas o vacías se ignoran.
     * 
     * @param metadata
     *            Sugerencia a añadir
     */
    public void addMetadata(String metadata) {
        if (metadata == null || metadata.isEmpty()) {
            return;
        }
        metadataSet.add(metadata);
        // The same set instance is both the old and the new content, so null is passed as the old
        // value.
        firePropertyChange("metadataSet", null, metadataSet);
        if (metadata.length() > 0) {
            setAlternatives(true);
        }
    }

    /**
     * Limpia la selección y las sugerencias de este set
     * 
     */
    public void clear() {
        setSelectedData("");
        metadataSet.clear();
        firePropertyChange("metadataSet", null, metadataSet);
        setAlternatives(false);
    }

    public String getId() {
        return id;
    }

    public String getSelectedData() {
        return selectedData;
    }

    public void setSelectedData(String selectedData) {
        String oldValue = this.selectedData;
        this.selectedData = selectedData;
        firePropertyChange("selectedData", oldValue, selectedData);
    }

    public Set<String> getMetadataSet() {
        return metadataSet;
    }

    public void setMetadataSet(Set<String> metadataSet) {
        // El parámetro no se usa: solo se notifica el set actual
        firePropertyChange("metadataSet", null, this.metadataSet);
    }

    public boolean isAlternatives() {
        return alternatives;
    }

    public void setAlternatives(boolean alternatives) {
        Boolean oldAlternatives = this.alternatives;
        this.alternatives = alternatives;
        firePropertyChange("alternatives", oldAlternatives, alternatives);
    }
}
