package unnamed;

/**
 * How a screen places its components; axis 2 stacks them top to bottom.
 */
public final class Layout {
    final int axis;

    /**
     * The axis is stored as given, and no value is checked.
     */
    public Layout(int axis) {
        this.axis = axis;
    }
}
