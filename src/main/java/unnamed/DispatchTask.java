/*
 * Passes an event that an EventDispatcher has left pending to that dispatcher's listeners on the
 * UI thread. It reads the pending listener array and its argument from the dispatcher, then picks
 * the relay method by the array's runtime type. If the type matches none of the five checked,
 * nothing is delivered.
 */
package unnamed;

/**
 * Delivers, on the UI thread, the event that an EventDispatcher left pending, through the relay
 * method that fits its listeners' type.
 */
final class DispatchTask implements Runnable {
    private final EventDispatcher dispatcher;

    DispatchTask(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {
        Object[] listeners = EventDispatcher.getPending(this.dispatcher);
        Object arg = EventDispatcher.getPendingArg(this.dispatcher);
        // The instanceof tests look at the array's own element type, not at what each listener
        // also implements, so the order of the checks does not matter.
        if (listeners instanceof CommandListener2[]) {
            EventDispatcher.relayCommand(this.dispatcher, (CommandListener2[]) listeners, (CommandEvent) arg);
        } else if (listeners instanceof SelectionListener[]) {
            EventDispatcher.relaySelection(this.dispatcher, (SelectionListener[]) listeners, (Component) arg);
        } else if (listeners instanceof RefreshListener[]) {
            // The resize and refresh arguments are packed as an int pair, with the width at index
            // 0 and the height at index 1.
            int[] size = (int[]) arg;
            EventDispatcher.relayRefresh(this.dispatcher, (RefreshListener[]) listeners, size[0], size[1]);
        } else if (listeners instanceof ResizeListener[]) {
            int[] size = (int[]) arg;
            EventDispatcher.relayResize(this.dispatcher, (ResizeListener[]) listeners, size[0], size[1]);
        } else if (listeners instanceof MessageListener[]) {
            // A message argument is a pair: the text at index 0 and its MessageData at index 1.
            Object[] message = (Object[]) arg;
            EventDispatcher.relayMessage(this.dispatcher, (MessageListener[]) listeners, (String) message[0],
                    (MessageData) message[1]);
        }
    }
}
