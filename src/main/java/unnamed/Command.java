package unnamed;

/**
 * A named action of a screen, shown as a numbered row with its icon.
 */
public final class Command {
    private final String name;
    private final Icon icon;

    public Command(String name, Icon icon) {
        this.name = name;
        this.icon = icon;
    }

    public final Icon getIcon() {
        return this.icon;
    }

    /**
     * toString gives the name, and there is no other getter for it.
     */
    public final String toString() {
        return this.name;
    }
}
