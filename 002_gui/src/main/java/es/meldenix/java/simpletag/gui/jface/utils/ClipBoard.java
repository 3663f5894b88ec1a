package es.meldenix.java.simpletag.gui.jface.utils;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Texto en el portapapeles del sistema. Se usa desde el hilo de la interfaz.
 */
public enum ClipBoard {

	INSTANCE;

	private Clipboard clipboard;

	private Clipboard getClipboard() {
		if (clipboard == null || clipboard.isDisposed()) {
			clipboard = new Clipboard(Display.getCurrent());
		}
		return clipboard;
	}

	/**
	 * Deja el texto en el portapapeles; un texto vacio lo vacia.
	 */
	public void setString(final String text) {
		if (text == null || text.isEmpty()) {
			getClipboard().clearContents();
		} else {
			getClipboard().setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		}
	}

	/**
	 * @return el texto del portapapeles, o null si no contiene texto
	 */
	public String getString() {
		return (String) getClipboard().getContents(TextTransfer.getInstance());
	}
}
