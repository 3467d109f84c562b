/*
 * Runs the given canvas's endless pointer loop on a thread of its own, which is started as soon as
 * the object is constructed.
 */
package com.jallaria.mobile.jfog;

final class CanvasLoopThread implements Runnable {

	private PointerCanvas canvas;

	public CanvasLoopThread(PointerCanvas canvas) {
		try {
			this.canvas = canvas;
			new Thread(this).start();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public final void run() {
		try {
			this.canvas.runPointerLoop();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
