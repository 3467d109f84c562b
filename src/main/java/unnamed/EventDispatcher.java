/*
 * Keeps one list of listeners and fans events out to them on the UI thread. Each fire method
 * copies the list, under the object's lock, into an array of the listener type its event needs.
 * When already on the UI thread it calls those listeners at once. Otherwise it stores a {snapshot,
 * argument} pair in pending and hands the shared dispatchTask to UiDispatcher. getPending and
 * getPendingArg expose the oldest stored pair, and the relay methods feed it into the same
 * delivery loops. Messages block the caller through invokeAndWait, while commands, refreshes and
 * selections return at once through invokeLater.
 */
package unnamed;

import java.util.Vector;

public final class EventDispatcher {
    /**
     * Created by the first addListener; until then it is null, which every fire method treats as
     * an empty list. Listeners of every kind share this one list.
     */
    private Vector listeners;
    /**
     * The same task object is queued for every off-thread event, so the pending entry, not the
     * task, carries the event.
     */
    private final Runnable dispatchTask = new DispatchTask(this);
    /**
     * Events fired off the UI thread, each a {snapshot, argument} pair, in the order their
     * DispatchTask runs were queued.
     */
    private final Vector pending = new Vector();

    /**
     * Synchronized with removeListener and with the copies in the fire methods, so a snapshot
     * never sees a half-updated list. Duplicates are kept, so a listener added twice is called
     * twice per event.
     */
    public final synchronized void addListener(Object l) {
        if (this.listeners == null) {
            this.listeners = new Vector();
        }
        this.listeners.addElement(l);
    }

    /**
     * removeElement drops only the first matching entry; before any listener was added this does
     * nothing.
     */
    public final synchronized void removeListener(Object l) {
        if (this.listeners != null) {
            this.listeners.removeElement(l);
        }
    }

    public final void dispatchMessage(String msg, MessageData data) {
        // The emptiness check runs without the lock, but the size is read again inside it, so the
        // snapshot matches the list at the moment of copying.
        if (this.listeners != null && this.listeners.size() != 0) {
            MessageListener[] snapshot = null;
            synchronized (this) {
                snapshot = new MessageListener[this.listeners.size()];
                for (int i = 0; i < snapshot.length; i++) {
                    // Every registered listener must implement MessageListener here; otherwise the
                    // cast throws ClassCastException and no listener is called.
                    snapshot[i] = (MessageListener) this.listeners.elementAt(i);
                }
            }
            if (UiDispatcher.getInstance().isUiThread()) {
                deliverMessage(snapshot, msg, data);
                return;
            } else {
                // Message and data travel together as a nested Object[] pair; invokeAndWait holds
                // this thread until the UI thread has run the task.
                this.pending.addElement(new Object[]{snapshot, new Object[]{msg, data}});
                UiDispatcher.getInstance().invokeAndWait(this.dispatchTask);
                return;
            }
        }
    }

    private static void deliverMessage(MessageListener[] snapshot, String msg, MessageData data) {
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].onMessage(msg, data);
        }
    }

    private static void deliverRefresh(RefreshListener[] snapshot, int width, int height) {
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].onRefresh();
        }
    }

    public final void fireCommand(CommandEvent cmd) {
        if (this.listeners != null && this.listeners.size() != 0) {
            CommandListener2[] snapshot = null;
            synchronized (this) {
                snapshot = new CommandListener2[this.listeners.size()];
                for (int i = 0; i < snapshot.length; i++) {
                    snapshot[i] = (CommandListener2) this.listeners.elementAt(i);
                }
            }
            if (UiDispatcher.getInstance().isUiThread()) {
                deliverCommand(snapshot, cmd);
                return;
            }
            this.pending.addElement(new Object[]{snapshot, cmd});
            // invokeLater returns at once, so listeners may see the command after fireCommand
            // returns; the snapshot keeps the listener set as it was when the event fired.
            UiDispatcher.getInstance().invokeLater(this.dispatchTask);
            return;
        }
    }

    public final void fireRefresh(int screenWidth, int screenHeight) {
        if (this.listeners != null && this.listeners.size() != 0) {
            RefreshListener[] snapshot = null;
            synchronized (this) {
                snapshot = new RefreshListener[this.listeners.size()];
                for (int i = 0; i < snapshot.length; i++) {
                    snapshot[i] = (RefreshListener) this.listeners.elementAt(i);
                }
            }
            if (UiDispatcher.getInstance().isUiThread()) {
                deliverRefresh(snapshot, screenWidth, screenHeight);
                return;
            }
            // Width and height are packed into an int[] of length two, e.g. {240, 320}.
            this.pending.addElement(new Object[]{snapshot, new int[]{screenWidth, screenHeight}});
            UiDispatcher.getInstance().invokeLater(this.dispatchTask);
            return;
        }
    }

    private static void deliverCommand(CommandListener2[] snapshot, CommandEvent cmd) {
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].onCommand(cmd);
        }
    }

    public final void fireEvent(Component item) {
        if (this.listeners != null && this.listeners.size() != 0) {
            SelectionListener[] snapshot = null;
            synchronized (this) {
                snapshot = new SelectionListener[this.listeners.size()];
                for (int i = 0; i < snapshot.length; i++) {
                    snapshot[i] = (SelectionListener) this.listeners.elementAt(i);
                }
            }
            if (UiDispatcher.getInstance().isUiThread()) {
                deliverEvent(snapshot, item);
                return;
            }
            this.pending.addElement(new Object[]{snapshot, item});
            UiDispatcher.getInstance().invokeLater(this.dispatchTask);
            return;
        }
    }

    private static void deliverEvent(SelectionListener[] snapshot, Component item) {
        Label label;
        // A selectable item goes to every listener; any other item reaches no listener at all.
        if (item.isSelectable()) {
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i].onSelect(item);
            }
            return;
        }
        // The toggle runs once, however many listeners there are.
        if ((item instanceof Label) && (label = (Label) item).isToggleable()) {
            label.toggle();
        }
    }

    /**
     * Read by DispatchTask, in this order, to pick up the oldest event stored before it was queued;
     * getPendingArg then takes that event off the queue.
     */
    static Object[] getPending(EventDispatcher dispatcher) {
        // Index 0 of the oldest pair is the listener snapshot, and the pair stays queued; on an
        // empty queue firstElement throws NoSuchElementException.
        return (Object[]) ((Object[]) dispatcher.pending.firstElement())[0];
    }

    static Object getPendingArg(EventDispatcher dispatcher) {
        Object[] event = (Object[]) dispatcher.pending.firstElement();
        // Removal happens here rather than in getPending, so both reads see the same pair; index 1
        // is the argument in whatever shape its fire method stored.
        dispatcher.pending.removeElementAt(0);
        return event[1];
    }

    // Static entry points used by DispatchTask to deliver a pending event.
    static void relayCommand(EventDispatcher dispatcher, CommandListener2[] snapshot, CommandEvent cmd) {
        deliverCommand(snapshot, cmd);
    }

    static void relaySelection(EventDispatcher dispatcher, SelectionListener[] snapshot, Component item) {
        deliverEvent(snapshot, item);
    }

    static void relayResize(EventDispatcher dispatcher, ResizeListener[] snapshot, int width, int height) {
        // Unlike the refresh loop, this passes width and height through to each onResize.
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].onResize(width, height);
        }
    }

    static void relayRefresh(EventDispatcher dispatcher, RefreshListener[] snapshot, int width, int height) {
        deliverRefresh(snapshot, width, height);
    }

    static void relayMessage(EventDispatcher dispatcher, MessageListener[] snapshot, String msg, MessageData data) {
        deliverMessage(snapshot, msg, data);
    }
}
