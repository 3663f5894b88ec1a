package es.meldenix.java.simpletag.gui.jface.component.tagform.listeners;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.core.utilities.UtilPlatform;
import es.meldenix.java.simpletag.gui.jface.component.cross.events.SelectionComboChangedEvent;
import es.meldenix.java.simpletag.gui.jface.utils.ClipBoard;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Combo;

/**
 * Keyboard listener for combo boxes. Posts the resulting text as a SelectionComboChangedEvent and handles copy, paste
 * and cut.
 * 
 */
public class ComboViewKeyListener extends KeyAdapter {
	protected static final Logger LOGGER = Logger.getLogger(ComboViewKeyListener.class);
    private final EventBus eventBus;
    private final String columnName;
    /**
     * Modifier mask for shortcuts: CTRL, or COMMAND on OS X. It is compared to stateMask by
     * equality, so a shortcut with an extra modifier such as Shift never matches.
     */
    int specialCase = 0;

    public ComboViewKeyListener(EventBus eventBus, String columnName) {
        super();
        this.eventBus = eventBus;
        this.columnName = columnName;
		specialCase = SWT.CTRL;
		if (UtilPlatform.INSTANCE.isOSXPlatform()) {
			specialCase = SWT.COMMAND;
		}
	}

    /**
     * Rebuilds the combo text as it will read after this key and posts it with the current text as
     * the old value. Keys rejected by validate go to the shortcut branch or are ignored.
     */
    @Override
    public void keyPressed(KeyEvent keyEvent) {
        // Validamos el keyevent
        if (validate(keyEvent)) {
            if (keyEvent.getSource() instanceof Combo) {
                Combo combo = (Combo) keyEvent.getSource();
                StringBuilder newValue = new StringBuilder();

                // Backspace removes the selected range, or else the character before the caret;
                // Delete the range or the character after it. With no such character the text stays.
                // Either key on an empty combo skips both branches and posts an empty new value.
                if ((keyEvent.keyCode == SWT.BS || keyEvent.keyCode == SWT.DEL) && combo.getText().length() > 0) {
                    newValue.append(combo.getText());
                    if (combo.getSelection().x != combo.getSelection().y) {
                        newValue.delete(combo.getSelection().x, combo.getSelection().y);
                    } else {
                        int position = keyEvent.keyCode == SWT.BS ? combo.getCaretPosition() - 1 : combo.getCaretPosition();
                        if (position >= 0 && position < newValue.length()) {
                            newValue.deleteCharAt(position);
                        }
                    }

                } else if (keyEvent.keyCode != SWT.BS && keyEvent.keyCode != SWT.DEL) {
                    String beginString;
                    String endString;
                    if (combo.getSelection().x != combo.getSelection().y) {
                        // Hay texto seleccionado
                        beginString = combo.getText().substring(0, combo.getSelection().x);
                        endString = combo.getText().substring(combo.getSelection().y, combo.getText().length());
                    } else {
                        beginString = combo.getText().substring(0, combo.getCaretPosition());
                        endString = combo.getText().substring(combo.getCaretPosition(), combo.getText().length());
                    }
                    // Se descarta la tilde que precede al cursor (acentos)
                    if (beginString.endsWith("´")) {
                        beginString = beginString.substring(0, beginString.length() - 1);
                    }
                    newValue.append(beginString + keyEvent.character + endString);
                }
                eventBus.post(new SelectionComboChangedEvent(columnName, combo.getText(), newValue.toString()));
            }
        }
		// Ctrl (Command en OSX) + tecla
		else if (keyEvent.stateMask == specialCase) {
			// Unlike the branch above, this cast is unchecked, so this listener must be registered
			// only on Combo widgets.
			Combo combo = (Combo) keyEvent.getSource();
            if (keyEvent.keyCode == 'c' || keyEvent.keyCode == 'C') {
                // Si hay texto seleccionado nos lo llevamos al clipboard , de lo contrario se llevará todo el texto
                // contenido en el combo
                String selectedText;
                if (combo.getSelection().x != combo.getSelection().y) {
                    selectedText = combo.getText().substring(combo.getSelection().x, combo.getSelection().y);
                } else {
                    selectedText = combo.getText();
                }
				LOGGER.debug("[ComboViewKeyListener] - keyPressed : Ctrl -c . Hemos salvado el texto '" + selectedText + "'");

                ClipBoard.INSTANCE.setString(selectedText);
            }
            if (keyEvent.keyCode == 'v' || keyEvent.keyCode == 'V') {
                // A null clipboard content is pasted as empty text.
                String clipBoard = ClipBoard.INSTANCE.getString() == null ? "" : ClipBoard.INSTANCE.getString();
				LOGGER.debug("[ComboViewKeyListener] - keyPressed : Ctrl -v. Vamos a pegar el texto '" + clipBoard + "'");

                StringBuilder oldText = new StringBuilder(combo.getText());
                StringBuilder finalText = new StringBuilder("");
                //Si hay texto seleccionado lo reemplazamos por el contenido del clipboard. De lo contrario el texto
                //contenido en el clipboard se insertará en la posicion actual del cursor de texto
                if (combo.getSelection().x != combo.getSelection().y) {
                    String preFix = oldText.substring(0, combo.getSelection().x);
                    String suFix = oldText.substring(combo.getSelection().y, combo.getText().length());
                    finalText.append(preFix + clipBoard + suFix);
                } else {
                    // A caret at or past the end appends the clipboard text.
                    if (combo.getCaretPosition() >= combo.getText().length()) {
                        finalText.append(oldText + clipBoard);
                    } else {
                        String preFix = oldText.substring(0, combo.getCaretPosition());
                        String suFix = oldText.substring(combo.getCaretPosition(), combo.getText().length());
                        finalText.append(preFix + clipBoard + suFix);
                    }
                }
                eventBus.post(new SelectionComboChangedEvent(columnName, oldText.toString(), finalText.toString()));
            }

            // With no selection, the event is still posted, with the same old and new text.
            if (keyEvent.keyCode == 'x' || keyEvent.keyCode == 'X') {
				LOGGER.debug("[ComboViewKeyListener] - keyPressed : Ctrl -x");

                StringBuilder oldText = new StringBuilder(combo.getText());
                StringBuilder finalText = new StringBuilder("");
                String selectedText;
                if (combo.getSelection().x != combo.getSelection().y) {
                    selectedText = combo.getText().substring(combo.getSelection().x, combo.getSelection().y);

                    // Limpieza del texto en el widget:
                    String preFix = oldText.substring(0, combo.getSelection().x);
                    String suFix = oldText.substring(combo.getSelection().y, combo.getText().length());
                    finalText.append(preFix + suFix);
                    // Si no hay texto seleccionado el clipboard queda vacío y el texto no cambia
                } else {
                    selectedText = "";
                    finalText = oldText;
                }
                ClipBoard.INSTANCE.setString(selectedText);
                eventBus.post(new SelectionComboChangedEvent(columnName, oldText.toString(), finalText.toString()));
            }
        }
    }

    /**
	 * Comprueba el contenido del evento del teclado
	 * 
	 * @param keyEvent	KeyEvent
	 * @return	True si es un evento valido
	 */
    private boolean validate(KeyEvent keyEvent) {
        // doit is reset to true here. It is cleared only for the keys in the else branch below, so
        // those keys never reach the widget.
        keyEvent.doit = true;
        if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[ComboViewKeyListener] - keyEvent.character...: " + keyEvent.character + "'");
			LOGGER.debug("[ComboViewKeyListener] - keyEvent.keyCode.....: " + keyEvent.keyCode + "'");
			LOGGER.debug("[ComboViewKeyListener] - keyEvent.stateMask...: " + keyEvent.stateMask + "'");
        }
        boolean validate = true;
		// Rejects ESC, Enter, modifier keys, Tab, and every keyCode from F1 onward. The arrow and
		// other caret keys sit below F1 and are handled next.
		if (keyEvent.keyCode != SWT.ESC && keyEvent.keyCode != SWT.CR // supresor de intro /ESC
				&& keyEvent.keyCode != SWT.CAPS_LOCK // bloqueo de mayúsculas
				&& keyEvent.keyCode != SWT.COMMAND // command
				&& keyEvent.keyCode != SWT.CONTROL // ctrl
				&& keyEvent.keyCode != SWT.TAB // tabulador
				&& keyEvent.keyCode != SWT.SHIFT // mayúsculas
				&& keyEvent.keyCode != SWT.ALT // alt
				&& keyEvent.keyCode < SWT.F1 // teclas de función y posteriores
				) {
			// Arrows and the other caret keys stay enabled (doit true) so the caret moves, but no
			// text event is posted.
			if (keyEvent.keyCode == SWT.ARROW_DOWN || keyEvent.keyCode == SWT.ARROW_UP	// flecha abajo / arriba
					|| keyEvent.keyCode == SWT.ARROW_LEFT || keyEvent.keyCode == SWT.ARROW_RIGHT	// flecha izquierda / derecha
					|| keyEvent.keyCode == SWT.HOME || keyEvent.keyCode == SWT.END	// inicio / fin
					|| keyEvent.keyCode == SWT.PAGE_UP || keyEvent.keyCode == SWT.PAGE_DOWN	// avance / retroceso de pagina
					|| keyEvent.keyCode == SWT.INSERT) {	// insertar
				validate = false;
			}
			// Shortcut keys return false so keyPressed handles them in its clipboard branch.
			if (keyEvent.stateMask == specialCase) {
				validate = false;
			}
		} else {
            keyEvent.doit = false;
            validate = false;
        }
        return validate;
    }


}
