package panel;

/**
 * A floating panel over the keyboard that closes when the keyboard dismisses its popups.
 */
public interface PanelListener {
    void dismiss();
}
