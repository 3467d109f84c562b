package unnamed;

/**
 * Callback for a selected component, delivered on the UI thread by EventDispatcher.
 */
public interface SelectionListener {
    void onSelect(Component item);
}
