/*
 * Stand-in for WindowBuilder's SWTResourceManager (org.eclipse.wb.swt), which no package registry
 * serves. It is a small replacement written from this project's callers: only the members they
 * call. Each colour, font and image is made once and kept for the life of the program.
 */
package org.eclipse.wb.swt;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static final Map<RGB, Color> COLORS = new HashMap<RGB, Color>();
	private static final Map<String, Font> FONTS = new HashMap<String, Font>();
	private static final Map<String, Image> IMAGES = new HashMap<String, Image>();

	/** A system colour, such as SWT.COLOR_WHITE. */
	public static Color getColor(int systemColorID) {
		return display().getSystemColor(systemColorID);
	}

	public static synchronized Color getColor(int r, int g, int b) {
		RGB rgb = new RGB(r, g, b);
		Color color = COLORS.get(rgb);
		if (color == null) {
			color = new Color(display(), rgb);
			COLORS.put(rgb, color);
		}
		return color;
	}

	public static synchronized Font getFont(String name, int height, int style) {
		String key = name + '|' + height + '|' + style;
		Font font = FONTS.get(key);
		if (font == null) {
			font = new Font(display(), new FontData(name, height, style));
			FONTS.put(key, font);
		}
		return font;
	}

	/** The image of a file on disk, or null when the file cannot be read as an image. */
	public static synchronized Image getImage(String path) {
		Image image = IMAGES.get(path);
		if (image == null) {
			try {
				image = getImage(new FileInputStream(path));
				IMAGES.put(path, image);
			} catch (IOException | SWTException e) {
				return null;
			}
		}
		return image;
	}

	/** The image of a classpath resource, or null when there is none. */
	public static synchronized Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		Image image = IMAGES.get(key);
		if (image == null) {
			InputStream in = clazz.getResourceAsStream(path);
			if (in == null) {
				return null;
			}
			try {
				image = getImage(in);
				IMAGES.put(key, image);
			} catch (IOException | SWTException e) {
				return null;
			}
		}
		return image;
	}

	/** A new image read from the stream, which is closed; SWTException when the data is not an image. */
	protected static Image getImage(InputStream stream) throws IOException {
		try {
			return new Image(display(), new ImageData(stream));
		} finally {
			stream.close();
		}
	}

	private static Display display() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}

	protected SWTResourceManager() {
	}
}
