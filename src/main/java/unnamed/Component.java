package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Part of a screen that sizes and paints itself at a given width; it can take the focus unless it is
 * made unfocusable.
 */
public abstract class Component {
    private boolean focusable = true;
    private final Style style = new Style();
    /**
     * 4 centres the content; any other value left-aligns it.
     */
    int alignment;
    /**
     * The screen the component was added to, repainted on refresh.
     */
    Screen screen;

    /**
     * Screen asks this to skip a component when moving the focus and when handling a tap.
     */
    public boolean isSelectable() {
        return this.focusable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        refresh();
    }

    public Style getStyle() {
        return this.style;
    }

    public void refresh() {
        // A component that has not been added, or has been removed, has no screen, and refreshing
        // it does nothing.
        if (this.screen != null) {
            this.screen.refresh();
        }
    }

    /**
     * Screen asks for the height on every paint, at the full screen width.
     */
    abstract int getHeight(int width);

    abstract void paint(Graphics g, int x, int y, int width);
}
