package unnamed;

/**
 * Callback for a new size, delivered on the UI thread by EventDispatcher.
 */
public interface ResizeListener {
    /**
     * Width and height come from the event's int pair, in that order.
     */
    void onResize(int width, int height);
}
