package unnamed;

/**
 * Callback for a message, delivered on the UI thread by EventDispatcher.
 */
public interface MessageListener {
    /**
     * Runs on the UI thread, so long work here delays painting and input.
     */
    void onMessage(String msg, MessageData data);
}
