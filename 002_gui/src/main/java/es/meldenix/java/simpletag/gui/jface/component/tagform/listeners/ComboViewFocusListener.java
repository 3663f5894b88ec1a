package es.meldenix.java.simpletag.gui.jface.component.tagform.listeners;

import com.google.common.eventbus.EventBus;

import es.meldenix.java.simpletag.gui.jface.component.cross.events.FocusComboChangedEvent;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Combo;

/**
 * Focus listener for combo boxes. Stores the text when the combo gains the focus and, when the focus is lost, posts a
 * FocusComboChangedEvent if the text has changed.
 * 
 */
public class ComboViewFocusListener extends FocusAdapter {

    private final EventBus eventBus;

    private String focusGainedText;
    private String focusLostText;

    public ComboViewFocusListener(EventBus eventBus) {
        super();
        this.eventBus = eventBus;
    }

    @Override
    public void focusGained(FocusEvent event) {
        if (event.getSource() instanceof Combo) {
            Combo combo = (Combo) event.getSource();
            focusGainedText = combo.getText();
        }
    }

    @Override
    public void focusLost(FocusEvent event) {
        if (event.getSource() instanceof Combo) {
            Combo combo = (Combo) event.getSource();
            focusLostText = combo.getText();
            // Posts only when the text differs from the one captured on focus gain. If no focus
            // gain was recorded, focusGainedText is null, equals is false and the event carries a
            // null old value.
            if (!focusLostText.equals(focusGainedText)) {
                eventBus.post(new FocusComboChangedEvent(focusGainedText, focusLostText));
            }
        }
    }

}
