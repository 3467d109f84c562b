package unnamed;

/**
 * Button: a label that, while enabled, fires a CommandEvent with itself as the source to its
 * listeners when it is activated.
 */
public final class Button extends Label {
    private final EventDispatcher listeners = new EventDispatcher();
    private boolean enabled = true;

    public Button(String text, Icon icon) {
        super(text);
        setIcon(icon);
    }

    /**
     * Adds a listener.
     */
    public final void addCommandListener(CommandListener2 listener) {
        this.listeners.addListener(listener);
    }

    /**
     * Enables or disables the button; a disabled one is greyed out and fires nothing.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The colour is the only visible sign that the button is disabled.
        this.color = enabled ? 0x000000 : 0x999999;
        refresh();
    }

    /**
     * Called by Screen.activate on fire or a tap. The event has no command, so listeners tell
     * buttons apart by the source.
     */
    final void press() {
        if (this.enabled) {
            this.listeners.fireCommand(new CommandEvent(this, null));
        }
    }
}
