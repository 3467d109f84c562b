package unnamed;

/**
 * Callback for a request to lay out again, delivered on the UI thread by EventDispatcher.
 */
public interface RefreshListener {
    /**
     * The size that came with the event is not passed on.
     */
    void onRefresh();
}
