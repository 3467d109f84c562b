package unnamed;

/**
 * A screen that is left through close().
 */
public class Dialog extends Screen {

    public Dialog(String title) {
        super(title);
    }

    /**
     * Goes back to the screen before, if this dialog is still the one shown.
     */
    public void close() {
        // Closing a dialog that is no longer shown does nothing, so it never pops some other
        // screen.
        if (UiDispatcher.getInstance().getCurrent() == this) {
            UiDispatcher.getInstance().goBack();
        }
    }
}
