/*
 * Paints a fog image over a background picture and lets the pointer heat it. Presses add heat at a
 * point and drags add heat along a line; both go to a FireRenderer in coordinates relative to the
 * centred fog area. Loading runs on a separate thread. It reads the screen size, loads the images
 * and builds the background and fog, and after memory failures it retries with smaller prebuilt
 * sizes. paint shows a status message during loading and starts loading again whenever the screen
 * size no longer matches the size loaded for. The pointer handlers, the loader and fog generation
 * all synchronise on the canvas.
 */
package com.jallaria.mobile.jfog;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.FrameClock;
import unnamed.ImageTiler;

public final class FogCanvas extends PointerCanvas implements Runnable {

	private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static Random random = new Random(System.currentTimeMillis());
	
	private Image background;
	private Image menu, finger, fingerShadow;
	/**
	 * viewWidth and viewHeight record the screen size the scene was built for. The fog area is
	 * that size capped at 640 per side, and offsetX and offsetY centre it on the screen.
	 */
	private int menuHeight, menuWidth, lastX, lastY, viewWidth, viewHeight, fogWidth, fogHeight, offsetX, offsetY;
	private FireRenderer fog;
	/**
	 * This is the heat added per pointer event. Presses reset it to 11, and drags move it between
	 * 8 and 14.
	 */
	private int strength = 15;
	/**
	 * Holds the fog sizes whose generation failed; generateFog skips them when it picks a size.
	 */
	private Vector sizesTried = new Vector();
	private String fogSize;
	private String message = null;
	private Thread thread = null;
	/**
	 * Before this time paint will not restart loading; Long.MIN_VALUE means there is no hold.
	 */
	private long hideUntil = Long.MIN_VALUE;
	
	/**
	 * By the time this body runs, the PointerCanvas constructor has already started the pointer
	 * loop thread.
	 */
	public FogCanvas() {
		this.setFullScreenMode(true);
		this.startThread();
	}
	
	protected final void paint(Graphics g) {
		this.paintScene(g, false);
	}
	
	/**
	 * Snapshot mode, used by renderSnapshot, skips the loading checks, the menu and the pointer,
	 * and draws only the background and the fog.
	 */
	private void paintScene(Graphics g, boolean snapshot) {
		try {
			g.setColor(0x00000000);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			if (!snapshot) {
				// display info
				boolean startInit = this.getWidth() != this.viewWidth 
					|| this.getHeight() != this.viewHeight;
				boolean noThread = this.thread == null;
				boolean reloadHeld = System.currentTimeMillis() < this.hideUntil;
				// Loading restarts only when all three hold: the size differs, no loader is
				// running, and the 2-second hold from the latest show or loading step has passed.
				if (startInit && noThread && !reloadHeld) {
					this.startThread();
				}
				if (this.message != null) {
					int msgWidth = font.stringWidth(this.message);
					int msgHeight = font.getHeight();
					int msgX = this.getWidth() / 2 - msgWidth / 2;
					int msgY = this.getHeight() / 2 - msgHeight / 2;
					g.setColor(0x00000000);
					g.fillRect(msgX - 1, msgY - 1, msgWidth + 2, msgHeight + 2);
					g.setColor(0x00FFFFFF);
			        g.setFont(font);
			        g.drawString(this.message, msgX, msgY, Graphics.TOP | Graphics.LEFT);
					return;
				}
				
				// not ready to show yet
				if (this.viewWidth != this.getWidth() 
						|| this.viewHeight != this.getHeight()) {
					return;
				}
			}
			
			// draw background
			if (this.background != null) {
				g.drawImage(this.background, this.offsetX, this
						.offsetY, Graphics.TOP | Graphics.LEFT);
			}

			// render frame
			if (this.fog != null) {
				this.fog.paint(g, this.offsetX, this.offsetY);
			}
			
			// draw instructions
			if (!snapshot && this.isMenuLoaded()) {
				g.drawImage(this.menu, this.viewWidth / 2 - this.menuWidth / 2, 
						this.viewHeight - this.menuHeight, Graphics.TOP | Graphics.LEFT);
			}

			// draw pointer at end of rendering
			if (!snapshot) {
				// The pointer is painted last so that it stays above the menu image.
				super.paint(g);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * With the pointer down, the finger's top-left corner is 8 px up and left of the point. With
	 * the pointer up, the shadow's corner is 11 px up and left, and the finger moves 10 px right
	 * and 15 px up from its pressed position.
	 */
	protected final void paintPointer(Graphics g, int x, int y, boolean pointerDown) {
		try {
			if (pointerDown) {
				g.drawImage(this.finger, x - 16 / 2, y - 16 / 2, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(this.fingerShadow, x - 22 / 2, y - 22 / 2, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.finger, x - 16 / 2 + 10, y - 16 / 2 - 15, Graphics.TOP | Graphics.LEFT);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	protected final void showNotify() {
		try {
			this.extendHideTimer();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void extendHideTimer() {
		this.hideUntil = System.currentTimeMillis() + 2000L;
	}

	protected final synchronized void pointerReleased(int x, int y) {
		
	}
	
	protected final synchronized void pointerDragged(int x, int y) {
		try {
			// A move of at most 1 px on both axes counts as holding still. lastX and lastY change
			// only on a larger move, so slow drift builds up until it passes 1 px from the last
			// recorded point. Moving lowers strength by 1, down to 8, and draws a heat line;
			// holding still raises it by 1, up to 14. Example: after a press sets 11, three moving
			// ticks give 10, 9 and 8.
			if (Math.abs(x - this.lastX) > 1 || Math.abs(y - this.lastY) > 1) {
				this.strength = Math.max(this.strength - 1, 8);
				this.fog.addHeatLine(this.lastX - this.offsetX, this.lastY 
					- this.offsetY, x - this.offsetX, y - this.offsetY, this.strength);
				this.lastX = x;
				this.lastY = y;
			} else {
				this.strength = Math.min(this.strength + 1, 14);
				this.fog.addHeat(x - this.offsetX, y - this.offsetY, this.strength);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

    protected final synchronized void pointerPressed(int x, int y) {
		try {
			// A press inside the menu image, edges included, opens the menu screen and adds no
			// heat.
			if (this.isMenuLoaded()) {
				int menuX = this.viewWidth / 2 - this.menuWidth / 2;
				int menuY = this.viewHeight - this.menuHeight;
				if (x >= menuX && y >= menuY && x <= menuX + this.menuWidth
					&& y <= menuY + this.menuHeight) {
					AppManager.getInstance().showMenuScreen();
					return;
				}
			}
			this.strength = 11;
			this.lastX = x;
			this.lastY = y;
			this.fog.addHeat(x - this.offsetX, y - this.offsetY, this.strength);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	protected final void keyPressed(int keyCode) {
		try {
			super.keyPressed(keyCode);
			// The superclass handles the pointer keys first. After that, key 0 or any of game keys
			// A to D opens the menu.
			switch (keyCode) {
			case KEY_NUM0:
				AppManager.getInstance().showMenuScreen();
				return;
			}
			switch (this.getGameAction(keyCode)) {
			case GAME_A:
				AppManager.getInstance().showMenuScreen();
				break;
			case GAME_B:
				AppManager.getInstance().showMenuScreen();
				break;
			case GAME_C:
				AppManager.getInstance().showMenuScreen();
				break;
			case GAME_D:
				AppManager.getInstance().showMenuScreen();
				break;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public final synchronized void run() {
		try {
			this.initialize();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// The field is cleared after loading ends, even when loading fails, so that paint can
		// start a new loader when the size changes again.
		this.thread = null;
	}
	
	private synchronized void initialize() {
		try {
			// check size
			this.extendHideTimer();
			// Loading only happens when the screen size has changed since the last load; otherwise
			// the call only refreshes the hold timer.
			if (this.viewWidth != this.getWidth() 
					|| this.viewHeight != this.getHeight()) {
				// notify loading
				this.message = "Initializing, please wait...";
				// The pause gives paint time to show the message before loading begins. Waiting
				// lets go of the lock, so touches are not held up meanwhile.
				this.wait(1000L);
				this.viewWidth = this.getWidth();
				this.viewHeight = this.getHeight();
				// Example: an 800x480 screen gives a 640x480 fog area with offsetX 80 and offsetY
				// 0.
				this.fogWidth = Math.min(this.viewWidth, 640);
				this.fogHeight = Math.min(this.viewHeight, 640);
				this.offsetX = this.viewWidth / 2 - this.fogWidth / 2;
				this.offsetY = this.viewHeight / 2 - this.fogHeight / 2;
				
				FrameClock.getInstance().setCanvas(this);
				
				// load menu
				if (this.menu == null) {
					this.menu = Image.createImage("/menu.png");
					this.menuWidth = this.menu.getWidth();
					this.menuHeight = this.menu.getHeight();				
				}
				
				// load finger
				if (this.finger == null) {
					this.finger = Image.createImage("/finger.png");
				}

				// load finger shadow
				if (this.fingerShadow == null) {
					this.fingerShadow = Image.createImage("/finger_shadow.png");
				}
				
				// generate fog
				if (this.fog == null) {
					this.fog = new FireRenderer();
				}
				this.generateFog();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// The message is cleared and the hold timer restarted even after a failure, so paint does
		// not start another load at once.
		this.message = null;
		this.extendHideTimer();
	}
	
	protected final synchronized void generateFog() {
		try {
			// notify loading
			this.message = "Generating fog, please wait...";
			this.wait(1000L);

			// reset fire
			this.strength = 11;

			// get the right size
			if (this.fogWidth > 320 || this.fogHeight > 320) {
				if (!this.sizesTried.contains("640x640")) {
					this.fogSize = "640x640";
				} else if (!this.sizesTried.contains("320x320")) {
					this.fogSize = "320x320";
				} else if (!this.sizesTried.contains("240x240")) {
					this.fogSize = "240x240";
				} else {
					AppManager.getInstance().showError("There is not enough memory " +
							"for the application to initialize. Try closing other applications" +
							" and start again... :(");
					return;
				}
			} else if (this.fogWidth > 240 || this.fogHeight > 240) {
				if (!this.sizesTried.contains("320x320")) {
					this.fogSize = "320x320";
				} else if (!this.sizesTried.contains("240x240")) {
					this.fogSize = "240x240";
				} else {
					AppManager.getInstance().showError("There is not enough memory " +
							"for the application to initialize. Try closing other applications" +
							" and start again... :(");
					return;
				}
			} else {
				if (!this.sizesTried.contains("240x240")) {
					this.fogSize = "240x240";
				} else {
					AppManager.getInstance().showError("There is not enough memory " +
							"for the application to initialize. Try closing other applications" +
							" and start again... :(");
					return;
				}
			}
			
			// go
			boolean memoryError = false;
			// Up to five attempts are made, each with a new random picture. Half of them crop one
			// of three prebuilt backgrounds of the chosen size. The others fill the area with one
			// of three seamless tiles through ImageTiler.fill.
			for (int i = 0; i < 5; i++) {
				try {
					this.background = null;
					System.gc();
					// A failure such as running out of memory leads to a retry with a new random
					// pick. memoryError records whether the last attempt failed.
					if (random.nextInt(2) == 0) {
						Image bg = Image.createImage("/bg" + random.nextInt(3) + "_" + this.fogSize + ".jpg");
						this.background = Image.createImage(bg, 0, 0, this.fogWidth, this.fogHeight, Sprite.TRANS_NONE);
					} else {
						Image bg = Image.createImage("/seamless" + random.nextInt(3) + ".jpg");
						this.background = Image.createImage(this.fogWidth, this.fogHeight);
						ImageTiler.fill(this.background.getGraphics(), bg, 0, 0, this.fogWidth, this.fogHeight);
					}
					System.gc();
					memoryError = false;
					break;
				} catch (Throwable e) {
					e.printStackTrace();
					memoryError = true;
				}
			}
			
			// create the blob; a background that failed still counts as a failed load
			boolean backgroundError = memoryError;
			// The fog image is set to the fog area's size, and up to five random picks are tried.
			for (int i = 0; i < 5; i++) {
				try {
					Image blob;
					if (this.fogSize.equals("640x640")) {
						blob = Image.createImage("/fog_seamless" + random.nextInt(3) + ".png");
					} else {
						blob = Image.createImage("/fog_seamless" + random.nextInt(3) + ".png");
					}
					this.fog.setImage(blob, this.fogWidth, this.fogHeight, true);
					System.gc();
					memoryError = false;
					break;
				} catch (Throwable e) {
					e.printStackTrace();
					memoryError = true;
				}
			}
			
			// handle fails
			if (memoryError || backgroundError) {
				// Recording the failed size makes the next generateFog call start from a smaller
				// one. After that, a MenuScreen is created on this canvas.
				this.sizesTried.addElement(this.fogSize);
				this.showNewMenu();
			}
			this.message = null;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public final Image renderSnapshot() {
		try {
			System.gc();
			// create image
			Image img = Image.createImage(this.fogWidth, this.fogHeight);
			// paint scene, taking off the screen's centring offsets so it starts at 0,0
			Graphics g = img.getGraphics();
			g.translate(-this.offsetX, -this.offsetY);
			this.paintScene(g, true);
			// If the image cannot be created, for example on an out-of-memory error, null is
			// returned instead.
			return img;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	public final void showNewMenu() {
		try {
			new MenuScreen(this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Synchronised, so a call from paint and a loader clearing the field cannot overlap, and only
	 * one loader runs at a time.
	 */
	private synchronized void startThread() {
		try {
			// queue load
			if (this.thread == null) {
				this.thread = new Thread(this);
				this.thread.start();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private boolean isMenuLoaded() {
		return this.menu != null;
	}
}
