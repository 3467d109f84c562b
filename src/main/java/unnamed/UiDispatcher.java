package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The toolkit's one UI thread, which runs queued tasks in order. It also holds the phone's display
 * and the history of screens to go back to.
 */
public final class UiDispatcher implements Runnable {
    /**
     * The one instance exists from class load, so every caller shares the same queue, thread and
     * history.
     */
    private static final UiDispatcher instance = new UiDispatcher();
    private final Vector tasks = new Vector();
    private final Vector history = new Vector();
    private Thread thread;
    private Display display;
    private Displayable current;

    public static UiDispatcher getInstance() {
        return instance;
    }

    public final boolean isUiThread() {
        return Thread.currentThread() == this.thread;
    }

    /**
     * The UI thread is made on the first queued task and never ends, so there is only ever one.
     * notify wakes it when it waits on an empty queue.
     */
    public final synchronized void invokeLater(Runnable task) {
        this.tasks.addElement(task);
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
        this.notify();
    }

    /**
     * Runs the task on the UI thread and returns once it has run.
     */
    public final void invokeAndWait(final Runnable task) {
        // On the UI thread the task runs at once, because queuing it and waiting would block the
        // only thread that could run it.
        if (isUiThread()) {
            task.run();
            return;
        }
        final boolean[] done = new boolean[1];
        // The lock is held from queuing until wait releases it, so the task cannot set done and
        // notify before this thread is waiting.
        synchronized (done) {
            invokeLater(new Runnable() {
                public void run() {
                    try {
                        task.run();
                    } finally {
                        synchronized (done) {
                            done[0] = true;
                            done.notify();
                        }
                    }
                }
            });
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void run() {
        while (true) {
            Runnable task;
            // The first task is taken under the lock and run outside it, so tasks run in the order
            // queued and invokeLater does not block while one runs.
            synchronized (this) {
                while (this.tasks.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                task = (Runnable) this.tasks.elementAt(0);
                this.tasks.removeElementAt(0);
            }
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Takes the phone's display, once, from the MIDlet.
     */
    public final void setDisplay(Display display) {
        // setCurrent, show and goBack use the display, so this must be called before any screen is
        // shown.
        this.display = display;
    }

    public final synchronized Displayable getCurrent() {
        return this.current;
    }

    /**
     * Puts the screen on the phone without remembering the one before.
     */
    public final synchronized void setCurrent(Displayable screen) {
        this.current = screen;
        this.display.setCurrent(screen);
    }

    /**
     * Puts the screen on the phone and remembers the one before, for goBack.
     */
    public final synchronized void show(Displayable screen) {
        // Showing the screen already shown does not record it, so goBack never returns to the
        // screen it leaves.
        if (this.current != null && this.current != screen) {
            this.history.addElement(this.current);
        }
        setCurrent(screen);
    }

    public final synchronized void goBack() {
        if (!this.history.isEmpty()) {
            Displayable previous = (Displayable) this.history.lastElement();
            this.history.removeElementAt(this.history.size() - 1);
            // setCurrent, not show, so going back does not record the screen being left.
            setCurrent(previous);
        }
    }

    /**
     * True when there is a screen to go back to, or one shown now that a newly shown screen would
     * remember.
     */
    public final synchronized boolean hasPreviousScreen() {
        return !this.history.isEmpty() || this.current != null;
    }
}
