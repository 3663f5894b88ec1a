/*
 * Holds the covers for a viewer as two lists, the originals and a matching set resized to the
 * viewer area, plus the index of the cover on show. The navigation methods move that index with
 * wrap-around and fire change events under the property names declared here, so bound widgets can
 * refresh the image and the counter text. The viewer size must be set before setListImage, because
 * only that method reads it. Reading the current image also recomputes and announces the
 * resolution text.
 */
package es.meldenix.java.simpletag.gui.jface.component.imageviewer.pm;

import es.meldenix.java.simpletag.core.formatters.DataFormatTrackNumberWithZerofill;
import es.meldenix.java.simpletag.gui.jface.utils.SWTResourceImagesManager;
import es.meldenix.java.simpletag.gui.mvc.AbstractPresentationModel;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class PMImageViewer extends AbstractPresentationModel {
	/**
	 * Property names used for change events; they match the bean getters getCurrentImage,
	 * getTextNumberCovers and getResolutionText that the view binds to.
	 */
	public static String CURRENT_IMAGE 							= "currentImage";
	public static String TEXT_NUMBER_COVERS 					= "textNumberCovers";
	public static String TEXT_DESCRIPTION 						= "descriptionText";
	public static String RESOLUTION_TEXT 						= "resolutionText";
	
	/**
	 * One formatter shared by all instances, used only to build the counter text.
	 */
	private static final DataFormatTrackNumberWithZerofill DATAFORMAT_TRACKNUMBER_WITHZEROFILL = new DataFormatTrackNumberWithZerofill();	
	
	/** imagenes redimensionadas para el área de visualización */
    private List<Image> listResizedImages 						= new LinkedList<Image>();
    /** imagenes con su tamaño original */
    private List<Image> listOriginalImages 						= new LinkedList<Image>();
    
    /**
     * Index into both lists; it is 0 while they are empty and otherwise stays between 0 and size
     * minus 1.
     */
    private int currentImageIdx = 0;
    /**
     * Target size in pixels for resizing covers; only setListImage reads it.
     */
    private int imageViewerSizeX,imageViewerSizeY;
    
    /**
     * Width x height of the current original cover, set as a side effect of the two current-image
     * getters.
     */
    private String resolutionText;
    
    public void clear(){
    	// Does nothing when the list is already empty, so no events fire then. It also empties the
    	// list given to setListImage, because that list is kept as the originals.
    	if (listResizedImages!=null
        	&& listResizedImages.size()>0){
    		listResizedImages.clear();
    		listOriginalImages.clear();
	    	currentImageIdx = 0;
	    	// The old value -1 never equals a valid index, so listeners are told that the image
	    	// and the counter changed.
	    	firePropertyChange(CURRENT_IMAGE, -1, currentImageIdx);
	    	firePropertyChange(TEXT_NUMBER_COVERS, -1, currentImageIdx);
    	}
    }
    
    public Image getCurrentImage() {
    	Image currentImage = null;
    	if (listResizedImages!=null
    	    	&& listResizedImages.size()>0){
    		// Assumes the originals list is at least as long as the resized one, which
    		// setListImage ensures by resizing each original.
    		currentImage = listResizedImages.get(currentImageIdx);
    		if (LOGGER.isDebugEnabled()){LOGGER.debug("[PMImageViewer] - getCurrentImage ("+currentImageIdx+") de tamanio "+currentImage.getImageData().width+" x "+currentImage.getImageData().height);}
    		Image currentImageOriginalSize = listOriginalImages.get(currentImageIdx);
    		// Reading the image also recomputes the resolution from the original, such as 600 x
    		// 600, and fires it so the bound tooltip follows whichever cover is shown.
    		resolutionText = currentImageOriginalSize.getImageData().width+" x "+currentImageOriginalSize.getImageData().height;
    		firePropertyChange(RESOLUTION_TEXT, "", resolutionText);
    	}
        return currentImage;
    }
    
    public String getResolutionText() {
		return resolutionText;
	}
    
    public void setResolutionText(String resolutionText) {
		this.resolutionText = resolutionText;
	}
    
    public Image getCurrentImageOriginalSize() {
    	Image currentImageOriginalSize = null;
    	if (listOriginalImages!=null
    	    	&& listOriginalImages.size()>0){
    		// Unlike getCurrentImage, this updates resolutionText without firing an event.
    		currentImageOriginalSize = listOriginalImages.get(currentImageIdx);
    		resolutionText = currentImageOriginalSize.getImageData().width+" x "+currentImageOriginalSize.getImageData().height;
    		if (LOGGER.isDebugEnabled()){LOGGER.debug("[PMImageViewer] - getCurrentImageOriginalSize: "+currentImageIdx+" de tamanio "+resolutionText);}
    	}
    	return currentImageOriginalSize;
    }
    

    public void backwardImage() {
    	if (listResizedImages!=null
    	    	&& listResizedImages.size()>0){
    		int oldValue = currentImageIdx;
	    	currentImageIdx--;
	    	// Wraps to the last cover: with 3 covers, index 0 becomes -1 and then 2.
	    	if (currentImageIdx<0){
	    		currentImageIdx = listResizedImages.size()-1;
	    	}
	    	firePropertyChange(CURRENT_IMAGE, oldValue, currentImageIdx);
	    	firePropertyChange(TEXT_NUMBER_COVERS, oldValue, currentImageIdx);
    	}
    }
    
    public void forwardImage() {
    	if (listResizedImages!=null
    	    	&& listResizedImages.size()>0){
	    	int oldValue = currentImageIdx;
	    	currentImageIdx++;
	    	// Wraps to the first cover: with 3 covers, index 2 becomes 3, which equals the size,
	    	// and then 0.
	    	if (currentImageIdx==listResizedImages.size()){
	    		currentImageIdx = 0;
	    	}
	    	firePropertyChange(CURRENT_IMAGE, oldValue, currentImageIdx);
	    	firePropertyChange(TEXT_NUMBER_COVERS, oldValue, currentImageIdx);
	    }
    }
    
    public void firtsImage() {
    	if (listResizedImages!=null
    	    	&& listResizedImages.size()>0){
	    	int oldValue = currentImageIdx;
	    	currentImageIdx=0;
	    	firePropertyChange(CURRENT_IMAGE, oldValue, currentImageIdx);
	    	firePropertyChange(TEXT_NUMBER_COVERS, oldValue, currentImageIdx);
    	}
    }
    
    public String getTextNumberCovers() {
    	// Default when the list is null: zero and zero joined by the formatter's separator.
    	String dataFormated = DATAFORMAT_TRACKNUMBER_WITHZEROFILL.format(0+DataFormatTrackNumberWithZerofill.getSeparador()+0);
    	if (listResizedImages!=null){
    		if (listResizedImages.size()>0){
    			// Shows a 1-based position over the count; index 1 of 4 covers gives 2 and 4
    			// joined by the separator before formatting.
    			dataFormated = DATAFORMAT_TRACKNUMBER_WITHZEROFILL.format((currentImageIdx+1)+DataFormatTrackNumberWithZerofill.getSeparador()+listResizedImages.size());
    		}
    		else{
    			// The list is empty here, so the index is 0 and the text is zero over zero, the
    			// same as after clear.
    			dataFormated = DATAFORMAT_TRACKNUMBER_WITHZEROFILL.format((currentImageIdx)+DataFormatTrackNumberWithZerofill.getSeparador()+listResizedImages.size());
    		}
    	}
        return dataFormated;
    }

	public int getCurrentImageIdx() {
		return currentImageIdx;
	}
	
	public int getNumCovers() {
		return listResizedImages.size();
	}


    /**
     * Keeps the given list itself as the originals, in place of the covers shown before, and
     * resizes each one to the current viewer size. Set that size first, because covers are not
     * resized again when the viewer later changes.
     */
    public void setListImage (List<Image> theListImage){
    	listOriginalImages = theListImage;
    	listResizedImages.clear();
    	for (Image oldImage:theListImage){
    		if (LOGGER.isDebugEnabled()){LOGGER.debug("[PMImageViewer] - setListImage - oldImage ("+currentImageIdx+") de tamanio "+oldImage.getImageData().width+" x "+oldImage.getImageData().height);}
    		Image newImage = SWTResourceImagesManager.resize(oldImage, imageViewerSizeX, imageViewerSizeY);
    		if (LOGGER.isDebugEnabled()){LOGGER.debug("[PMImageViewer] - setListImage - newImage ("+currentImageIdx+") de tamanio "+newImage.getImageData().width+" x "+newImage.getImageData().height);}
    		listResizedImages.add(newImage);
    	}
    	// Restarts at the first cover; the events use -1 as the old value, so a new list shown at
    	// index 0 is still announced.
    	currentImageIdx = 0;
        firePropertyChange(CURRENT_IMAGE, -1, currentImageIdx);
        firePropertyChange(TEXT_NUMBER_COVERS, -1, currentImageIdx);
        LOGGER.debug("[PMImageViewer] - setListImage - Numero de imagenes en la lista '"+listResizedImages.size()+"'");
    }

	/**
	 * Only stored; covers already loaded keep their size until setListImage is called again.
	 */
	public void setImageViewerSize(int x, int y) {
		imageViewerSizeX = x;
		imageViewerSizeY = y;
	}

	public int getImageViewerSizeX() {
		return imageViewerSizeX;
	}

	public void setImageViewerSizeX(int imageViewerSizeX) {
		this.imageViewerSizeX = imageViewerSizeX;
	}

	public int getImageViewerSizeY() {
		return imageViewerSizeY;
	}

	public void setImageViewerSizeY(int imageViewerSizeY) {
		this.imageViewerSizeY = imageViewerSizeY;
	}


}
