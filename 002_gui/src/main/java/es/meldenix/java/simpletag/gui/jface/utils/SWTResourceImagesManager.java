package es.meldenix.java.simpletag.gui.jface.utils;

import es.meldenix.java.simpletag.core.exceptions.LoadingFileException;
import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.core.exceptions.UnknownExtensionException;
import es.meldenix.java.simpletag.core.exceptions.UpdatingFileException;
import es.meldenix.java.simpletag.core.files.types.MusicFile;
import es.meldenix.java.simpletag.core.files.types.MusicFilesFactory;
import es.meldenix.java.simpletag.core.finders.covers.CoverFinderData;
import es.meldenix.java.simpletag.core.metadata.MetadataCover;
import es.meldenix.java.simpletag.core.types.IDMetadataTypes;
import es.meldenix.java.simpletag.gui.jface.component.imageviewer.view.ViewImageViewer;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 *<p>Utilidades para obtener, generar y redimensionar imágenes SWT.</p>
 */
public class SWTResourceImagesManager extends SWTResourceManager  {

	/** Logger de la aplicación. */
	protected static final Logger LOGGER = Logger.getLogger(SWTResourceImagesManager.class);
	
	/** Timeout para obtener una portada. */
    private static final long TIMEOUT = 3L;

	/**
	 * Obtiene la imagen de una url, ya sea un fichero en disco o un stream.
	 */
    private static class GetImage implements Callable< Image > {

        private final URL url;

        public GetImage(URL url) {

            this.url = url;
        }

        /* (non-Javadoc)
         * @see java.util.concurrent.Callable#call()
         */
        @Override
        public Image call() throws Exception {
        	
        	Image image = null;
        	
    		// si no es fichero en disco, entonces es un stream
			File file = new File(url.getFile());
        	
			// A URL whose path names an existing file on disk is loaded from that file; any other
			// URL, such as a remote one, is opened as a stream.
			if(file.exists()) {
        	
				LOGGER.debug("[SWTResourceImagesManager] - GetImage - es un fichero en disco " + file.getAbsolutePath() + "'");
			        	
        		image = SWTResourceManager.getImage(file.getAbsolutePath());

			} else {
				// toURI can throw URISyntaxException; call declares Exception, so it reaches the
				// caller wrapped in an ExecutionException.
				LOGGER.debug("[SWTResourceImagesManager] - GetImage - es un stream '" + url.toURI() + "'");
        		
        		image = SWTResourceImagesManager.getImage(url.openStream());
        	}
        	
        	return image;
        }
    }
	
    /**
     * Devuelve la imagen que se muestra en el status bar.
     * @return Imagen.
	 */
	public static Image getStatusBarImage() {
		
        // The leading slash makes the path absolute on the classpath rather than relative to the
        // package of ViewImageViewer.
        return getImage(ViewImageViewer.class, "/logo_rectangular_35x25.jpg");
	}

	/**
	 * Devuelve la imagen que se muestra en el diálogo "about".
     * @return Imagen.
	 */
	public static Image getDialogAboutImage() {
		
        return getImage(ViewImageViewer.class, "/logo_rectangular_104x75.jpg");
	}

	/**
	 * Devuelve la imagen que se muestra en los distintos diálogos.
     * @return Imagen.
	 */
	public static Image getDialogImage() {
		
        return getImage(ViewImageViewer.class, "/logo_rectangular_104x75.jpg");
	}

	/**
	 * Devuelve la imagen por defecto cuando no se encuentran portadas.
     * @return Imagen.
	 */
	public static Image getDefaultImageFromCover() {
        return getImage(ViewImageViewer.class, "/logo_rectangular_104x75.jpg");
	}

	/**
     * Genera una lista de imágenes a partir de una lista de {@link CoverFinderData}, 
     * de forma que dichas imágenes son obtenidas de urls distintas. Estas imágenes 
     * serán redimensionadas a las dimensiones prefijadas.
     * 
	 * @param imageDataList Lista de {@link CoverFinderData.Data} con las url de las portadas.
	 * @param max_size_x Dimensión máxima X que tendrá cada imagen 
	 * @param max_size_y Dimensión máxima Y que tendrá cada imagen 
     * @return Lista de imágenes redimensionadas
	 */
    public static List< Image > newImageResizedList(List< CoverFinderData.Data > imageDataList, int max_size_x, int max_size_y) {

    	// A single worker loads the covers one after another; running the load on another thread
    	// is what lets the wait below give up.
    	ExecutorService executor = Executors.newSingleThreadExecutor();
        // The result keeps input order but drops any cover that fails, times out or loads as null,
        // so it can be shorter than the input and is empty for an empty input.
        List< Image > imageList = new LinkedList< Image >();
        
        // Si el tamaño de la imagen es mayor de lo estipulado aqui la escalamos
        // Si ya de por sí es pequeña no la ampliamos
        for (CoverFinderData.Data data : imageDataList) {

        	Image image = null;

        	if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("[SWTResourceImagesManager - newImageResizedList] Generando la Imagen " + data.getUrl());
			}
        	
	        try {

		        if (LOGGER.isDebugEnabled()) {
		        	LOGGER.debug("[SWTResourceImagesManager - newImageResizedList] Generando imagen '" + data.getMimeType() + "'");
				}
		        
				Future<Image> future = executor.submit(new GetImage(data.getUrl()));
		        
        		// Waits at most TIMEOUT seconds per cover. A timed-out load is not cancelled here,
        		// so the next cover queues behind it on the same thread and its wait includes that
        		// time.
        		Image oldImage = future.get(TIMEOUT, TimeUnit.SECONDS);
        		if (oldImage != null) {

				    if(LOGGER.isDebugEnabled()) {
				    	LOGGER.debug("[SWTResourceImagesManager - newImageResizedList] redimensionando imagena a'" + max_size_x + " x " + max_size_y + "(ancho x alto)");
				    }
        			
					// Each side is clamped on its own, not in proportion: 800x600 with a 300x300
					// limit gives 300x300, while 200x100 stays 200x100 and is never enlarged.
					int size_x = oldImage.getImageData().width;
					int size_y = oldImage.getImageData().height;
					
					if (oldImage.getImageData().width > max_size_x) {

						size_x = max_size_x;
					}
					
					if (oldImage.getImageData().height > max_size_y) {

						size_y = max_size_y;
					}
					
					// resize always draws into a new image, even when the size did not change.
					image = resize(oldImage, size_x, size_y);
					// An image read from a stream is this method's own; one from a file on disk is
					// shared from the resource cache and stays.
					if (!new File(data.getUrl().getFile()).exists()) {
						oldImage.dispose();
					}
        		}
	        }
	        catch(ExecutionException e) {
	    		LOGGER.error("[SWTResourceImagesManager - newImageResizedList - ExecutionException]: " + e.getMessage(), e.getCause());
	    		image = null;
	        }
		    catch(TimeoutException e) {
	    		LOGGER.error("[SWTResourceImagesManager - newImageResizedList - TimeoutException] : Se ha superado el TimeOut de "+ TIMEOUT + " segundos para generar la portada!");
	    		image = null;
		    }
	        catch(InterruptedException e) {
	    		LOGGER.error("[SWTResourceImagesManager - newImageResizedList - InterruptedException]: " + e.getMessage(), e.getCause());
	    		image = null;
	        }
	        catch(Throwable e) {
	    		// Any other failure, errors included, only drops this cover, so the remaining
	    		// covers are still tried.
	    		LOGGER.error("[SWTResourceImagesManager - newImageResizedList - Throwable]: " + e.getMessage(), e.getCause());
	    		image = null;
	        }
	        
        	if(image != null) {

            	imageList.add(image);
            	if (LOGGER.isDebugEnabled()) {
    				LOGGER.debug("[SWTResourceImagesManager - newImageResizedList] Se ha generando una imagen de ancho X alto: (" + image.getImageData().width + " x " + image.getImageData().height + ")");
            	}
        	}
        }
        
        // shutdownNow interrupts a load still running after a timeout, so the worker thread does
        // not outlive this call.
        if (!executor.isTerminated()) {
        	executor.shutdownNow();
		}

        return imageList;
    }
    
	/**
	 * Genera una imagen SWT a partir de un array de bytes.
     * @param byteArray Array de bytes con la definición de la imagen.
     * @return Imagen SWT.
	 * @throws IOException En caso de no poder obtener la imagen del array de bytes.
	 */
	public static Image newImage(byte[] byteArray) throws IOException {
		
        return getImage(new ByteArrayInputStream(byteArray));
	}
	
    /**
	 * Genera una imagen SWT a partir de un {@link ImageData}.
     * @param imageData Datos de la imagen.
     * @return Imagen SWT.
     */
    public static Image newImage(ImageData imageData) {
    	
        Image image = null;
        try {
            image = new Image(Display.getCurrent(), imageData);
        }
        catch(Exception ex) {
    		// Any exception while building the image is logged and null is returned, so callers
    		// must check for null.
    		LOGGER.error("[SWTResourceImagesManager] - newImage - No se ha podido generar una imagen " + ex.getMessage(), ex.getCause());
        }
        return image;
    }

    /**
	 * Genera un array de bytes en formato PNG a partir de una imagen SWT.
     * @param image Imagen SWT.
     * @return Array de bytes con la definición de la imagen.
     */
    public static byte[] newImagePNGAsByteArray(Image image) {
    	
    	// Stays null when saving throws IOException, so callers must handle a null array.
    	byte[] buffer = null;
    	
    	try {
    		ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream writeOut = new DataOutputStream(out);                        
            ImageLoader loader = new ImageLoader();
            loader.data = new ImageData[] {image.getImageData()};
            loader.save(writeOut, SWT.IMAGE_PNG);
            writeOut.close();
            buffer = out.toByteArray();
            out.close();
        }
        catch(IOException e) {
    		LOGGER.error("[SWTResourceImagesManager] - newImagePNGAsByteArray " + e.getMessage(), e.getCause());
        	buffer = null;
        }
        
        return buffer;
    }
    
    /**
     * Redimensiona la imagen leída de un stream y la escribe en JPG en otro.
     * @param input Stream con la imagen original.
     * @param output Stream donde se escribe la imagen redimensionada; se cierra al terminar.
     * @param width Nuevo ancho.
     * @param height Nuevo alto.
     * @throws Exception 
     */
    public static void resize(InputStream input, OutputStream output, int width, int height) throws Exception {
    	
    	// TODO Optimizar esto para las imágenes muy grandes. 
    	
    	if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[SWTResourceImagesManager] - resize 'InputStream' object wiith image to size '" + width + " x " +height + "' (ancho x alto)");
		}
    	
        // ImageIO.read returns null when no registered reader recognises the stream; src.getWidth
        // below then throws NullPointerException.
        BufferedImage src = ImageIO.read(input); 
        // The target has no alpha channel, as JPG needs; transparent source areas end up over the
        // black starting background.
        BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB); 
        Graphics2D g = dest.createGraphics(); 
        // Each axis is scaled separately, so aspect ratio is not kept: 1000x500 to 200x200 scales
        // x by 0.2 and y by 0.4.
        AffineTransform at = AffineTransform.getScaleInstance((double)width/src.getWidth(), (double)height/src.getHeight()); 
        g.drawRenderedImage( src , at); 
        ImageIO.write(dest, "JPG", output); 
        // The output is closed here, so the caller cannot write to it afterwards; the input is
        // left open.
        output.close();
    }
	
    /** Redimensiona una imagen SWT, creando una nueva.
     * @param image Imagen a darle el tamano.
     * @param width Nuevo tamaño de ancho.
     * @param height Nuevo tamaño de alto.
     * @return Devuelve la imagen en SWT redimensionada.
     */
	public static Image resize(Image image, int width, int height) {
		
    	if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[SWTResourceImagesManager] - resize 'Image' object to size '" + width + " x " +height + "' (ancho x alto)");
		}
		// The new image belongs to the caller, who must dispose it when done.
		Image scaled = new Image(Display.getDefault(), width, height);
		GC gc = new GC(scaled);
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		// Pintamos la imagen original escalada sobre la nueva
		gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, 0, 0, width, height);
		// The GC is released right after drawing; the source image is left as it was and still
		// belongs to the caller.
		gc.dispose();
		
		return scaled;
	}

	/**
	 * Manual check that sets a music file's cover from a cover image file and writes it back.
	 */
	private static void testUpdateCoverByFilename() throws UnknownExtensionException, SettingValueTagException, LoadingFileException, UpdatingFileException {

		// Pasamos por parámetro el fichero que contiene la portada
		String pathCoverFile = "/Users/usuario/Downloads/__SIMPLETAG__/UNO/foto_2.jpg";
		
		// Creamos un objeto de tipo fichero y le actualizamos la portada con el 
		// fichero de arriba
		String pathMusicFile = "/Users/usuario/Downloads/__SIMPLETAG__/UNO/torroja_2.mp3";
		
		MusicFile musicFile = MusicFilesFactory.INSTANCE.getFichero(pathMusicFile);
		musicFile.readMetadata();
		MetadataCover metadata = (MetadataCover)musicFile.getMetadataContainer().getMetadataByName(IDMetadataTypes.Cover.getName());
		
		// Ponemos el fichero asociado a la portada
		metadata.setValueFromFile(new File(pathCoverFile));
		
		// Ahora hay que grabar el fichero.
		musicFile.commit();
	}
	
	/**
	 * Manual check that sets a cover from an SWT image, encoded as PNG, and writes it back.
	 */
	private static void testUpdateCoverByBinaryData() throws UnknownExtensionException, SettingValueTagException, LoadingFileException, UpdatingFileException {

		// este es el fichero que contiene la portada
		String pathCoverFile = "/Users/usuario/Downloads/__SIMPLETAG__/UNO/foto_1.jpg";
		String pathMusicFile = "/Users/usuario/Downloads/__SIMPLETAG__/UNO/torroja_1.mp3";
		
		// Obtenemos una imagen SWT dada de ruta de fichero
		Image image = getImage(pathCoverFile);
		
		// Creamos un objeto de tipo fichero y le actualizamos la portada con el 
		// fichero de arriba
		MusicFile musicFile = MusicFilesFactory.INSTANCE.getFichero(pathMusicFile);
		musicFile.readMetadata();
		MetadataCover metadata = (MetadataCover)musicFile.getMetadataContainer().getMetadataByName(IDMetadataTypes.Cover.getName());
		
		// Actualizamos el valor de la portada con los datos de la imagen
		metadata.setValue(newImagePNGAsByteArray(image));
		
		// Ahora hay que grabar el fichero.
		musicFile.commit();
	}
	
	
    /**
     * Runs only the binary-data check.
     */
    public static void main ( String[] args ) throws Exception {

	    testUpdateCoverByBinaryData();
     }
}
