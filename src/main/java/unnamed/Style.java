package unnamed;

/**
 * How a component is drawn: above opacity 0 its background is filled, at 0 it stays clear.
 */
public final class Style {
    /**
     * Starts at 0, so a new component's background stays clear.
     */
    private int opacity;

    public final void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    final int getOpacity() {
        return this.opacity;
    }
}
