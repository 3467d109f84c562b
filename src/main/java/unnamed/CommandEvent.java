package unnamed;

/**
 * A command fired by a screen's command row (source: the screen) or by a button (source: the
 * button, no command).
 */
public final class CommandEvent {
    private final Object source;
    private final Command command;

    public CommandEvent(Object source, Command command) {
        this.source = source;
        this.command = command;
    }

    public final Object getSource() {
        return this.source;
    }

    /**
     * This is null when the source is a button, so listeners should check the source before using
     * it.
     */
    public final Command getCommand() {
        return this.command;
    }
}
