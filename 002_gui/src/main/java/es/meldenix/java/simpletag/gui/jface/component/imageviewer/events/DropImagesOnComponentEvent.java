package es.meldenix.java.simpletag.gui.jface.component.imageviewer.events;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Evento que indica que se han soltado imágenes sobre algún componente.
 *
 */
public class DropImagesOnComponentEvent 
{
    /** Lista de imágenes que se han soltado. */
    private List<Image> imageList = null;

    /**
     * Constructor de la clase.
     * @param imageList Lista de imágenes que se han soltado.
     */
    public DropImagesOnComponentEvent(List<Image> imageList) 
    {
        // Stores the caller's list as given. getImageList returns this same instance.
        this.imageList = imageList;
    }

    /**
     * Obtiene las imágenes que se han soltado.
     * @return Lista de imágenes que se han soltado.
     */
    public List<Image> getImageList() 
    {
        return imageList;
    }
}
