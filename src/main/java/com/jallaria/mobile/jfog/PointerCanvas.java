/*
 * Drives a pointer from keys on top of an ordinary canvas. The constructor starts a loop thread
 * that, every 50 ms, eases a smoothed position toward a target moved by the direction keys. While
 * key 5 or fire is held, the loop turns the key state into pointerPressed, pointerDragged and
 * pointerReleased calls, which subclasses override. paint draws the pointer through paintPointer
 * only within 5 seconds of the last pointer key. The key handlers, the loop thread and paint share
 * the position and pointer fields without locking.
 */
package com.jallaria.mobile.jfog;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class PointerCanvas extends Canvas {
	
	private boolean pointerDown = false;
	private int lastPressedX = -1, lastPressedY = -1;
	private boolean dragging = false;
	private int width, height;
	private float smoothX, smoothY;
	private int targetX, targetY;
	private long idleDeadline;
	
	public  PointerCanvas() {
		try {
			this.idleDeadline = System.currentTimeMillis();
			this.updateCenter();
			new CanvasLoopThread(this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Puts both the smoothed and the target position at the screen centre. It runs at construction
	 * and on every size change, so a resize discards any pointer movement.
	 */
	private void updateCenter() {
		this.width = this.getWidth();
		this.height = this.getHeight();
		this.smoothX = this.width / 2;
		this.smoothY = this.height / 2;
		this.targetX = (int) this.smoothX;
		this.targetY = (int) this.smoothY;
	}
	
	protected void keyPressed(int keyCode) {
		try {
			switch (keyCode) {
			case KEY_NUM5:
				this.pointerDown = true;
				this.extendIdleTimer();
				return;
			}
			// Each direction key moves the target by 10 px; the drawn pointer follows it through
			// the loop instead of jumping.
			switch (this.getGameAction(keyCode)) {
			case UP:
				this.targetY -= 10;
				this.extendIdleTimer();
				break;
			case DOWN:
				this.targetY += 10;
				this.extendIdleTimer();
				break;
			case LEFT:
				this.targetX -= 10;
				this.extendIdleTimer();
				break;
			case RIGHT:
				this.targetX += 10;
				this.extendIdleTimer();
				break;
			case FIRE:
				this.pointerDown = true;
				this.extendIdleTimer();
				break;
			default:
				super.keyPressed(keyCode);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	protected void keyReleased(int keyCode) {
		try {
			switch (keyCode) {
			case KEY_NUM5:
				this.pointerDown = false;
				this.extendIdleTimer();
				return;
			}
			switch (this.getGameAction(keyCode)) {
			case FIRE:
				this.pointerDown = false;
				this.extendIdleTimer();
				break;
			default:
				super.keyReleased(keyCode);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	private void extendIdleTimer() {
		this.idleDeadline = System.currentTimeMillis() + 5000L;
	}

	/**
	 * Repeats go through keyPressed, including any subclass override, so holding a direction key
	 * keeps moving the target.
	 */
	protected void keyRepeated(int keyCode) {
		try {
			this.keyPressed(keyCode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	protected void paint(Graphics g) {
		try {
			if (System.currentTimeMillis() < this.idleDeadline) {
				this.paintPointer(g, (int) this.smoothX, (int) this
						.smoothY, this.pointerDown);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	protected void sizeChanged(int width, int height) {
		try {
			this.updateCenter();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public final void runPointerLoop() {
		while (true) {
			try {
				// Each tick covers a fifth of the remaining distance: with a target of 100 and a
				// start of 0, the position goes 20, 36, 48.8. Only the smoothed position is
				// clamped to the screen, so the target can run past an edge while the pointer
				// stays at that edge.
				this.smoothX = 0.8f * this.smoothX 
					+ 0.2f * this.targetX;
				this.smoothY = 0.8f * this.smoothY 
					+ 0.2f * this.targetY;
				this.smoothX = Math.min(this.width - 1, 
						Math.max(0,this.smoothX));
				this.smoothY = Math.min(this.height - 1, 
						Math.max(0, this.smoothY));
				if (this.pointerDown) {
					if (this.dragging) {
						this.pointerDragged((int) this.smoothX, 
							(int) this.smoothY);
					} else {
						// The first tick with the pointer down sends a press. Later ticks send drags
						// until the key is released, which sends a release.
						this.pointerPressed((int) this.smoothX, 
							(int) this.smoothY);
						this.dragging = true;
						if ((int) this.smoothX != this.lastPressedX 
								|| (int) this.smoothY != 
									this.lastPressedY) {
							this.lastPressedX = (int) this.smoothX;
							this.lastPressedY = (int) this.smoothY;
						}
					}
				} else {
					// A release is sent once, on the first tick after the key goes up, and only if
					// a press was sent before it.
					if (this.dragging) {
						this.pointerReleased((int) this.smoothX, (int) this.smoothY);
					}
					this.dragging = false;
				}
				Thread.sleep(50L);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	protected void paintPointer(Graphics g, int x, int y, boolean pointerDown) {
		try {
			g.setColor(0x00000000);
			g.drawArc(x - 5, y - 5, 10, 10, 0, 360);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
