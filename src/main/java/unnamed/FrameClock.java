package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The one frame clock: repaints one canvas about every 50 ms, on a thread started once.
 */
public final class FrameClock implements Runnable {
    private static final FrameClock instance = new FrameClock();
    private Canvas canvas;
    private Thread thread;

    public static FrameClock getInstance() {
        return instance;
    }

    /**
     * Makes the canvas the one that is repainted.
     */
    public final synchronized void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        // The thread starts on the first call only. Later calls just switch the canvas it
        // repaints.
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public final void run() {
        while (true) {
            // A failing repaint is printed and the loop goes on, so the thread never ends.
            try {
                this.canvas.repaint();
                Thread.sleep(50L);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
