/*
 * Shows a splash screen with a tiled background, a centred logo, the title and version, and a
 * progress bar. The constructor starts a thread that first loads the images. It then repaints
 * every 50 ms for 3 seconds or until a key or touch clears running. Next it asks AppManager for
 * the start screen and, 2 seconds later, drops the images. paint draws only black until loading
 * has finished, and again once running has been cleared.
 */
package com.jallaria.mobile.jfog;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageTiler;

public final class SplashCanvas extends Canvas implements Runnable {
	
	private boolean ready = false;
	private Image backgroundImage, logo;
	private boolean running = true;
	private String backgroundPath, logoPath;
	private ProgressBar progressBar;
	
	public SplashCanvas(String background, String logo) {
		this.backgroundPath = background;
		this.logoPath = logo;
		new Thread(this).start();
	}
	
	protected final void paint(Graphics g) {
		try {
			g.setColor(0x00000000);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			if (!this.ready) return;
			if (!this.running) return;
			
			// draw background
			if (this.backgroundImage != null) {
				ImageTiler.fill(g, this.backgroundImage, 0, 0, this.getWidth(), this.getHeight());
			}
			
			// draw logo
			g.drawImage(logo, this.getWidth() / 2 - this.logo.getWidth() / 2, 
					this.getHeight() / 2 - this.logo.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			
			// draw name
			g.setColor(0x00000000);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString(AppManager.appTitle 
				+ " v" + AppManager.version, this.getWidth() - 2, 2, 
				Graphics.TOP | Graphics.RIGHT);
			
			// draw progress bar
			if (this.backgroundImage != null) {
				// The bar sits 5 px inside the background's lower edge and sides. Example: a
				// 240x320 screen with a 200x200 background gives a width of 190, x 25 and y 255.
				this.progressBar.drawBar(g, Math.min(this.getWidth(), 
						this.backgroundImage.getWidth()) - 10, 
						this.getWidth() / 2 - this.backgroundImage.getWidth() / 2 + 5, 
						Math.min(this.getHeight(), this.getHeight() / 2 
						+ this.backgroundImage.getHeight() / 2) - 5);
			} else {
				// Without a background, the bar spans the screen width less 10 px and sits 5 px
				// above the bottom.
				this.progressBar.drawBar(g, this.getWidth() - 10, 5, this.getHeight() - 5);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
	}

	public final void run() {
		try {
			// load resources async
			this.loadResources();
			
			// wait 3 seconds + background load time
			long endTime = System.currentTimeMillis() + 3000L;
			while (this.running && System.currentTimeMillis() < endTime) {
				try {
					this.repaint();
					this.serviceRepaints();
					Thread.sleep(50);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			
			// go to main screen
			AppManager.getInstance().showStartScreen();
			
			// wait a few seconds to get to main screen
			try {
				Thread.sleep(2000L);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
			// clear background
			this.backgroundImage = null;
			this.logo = null;
			System.gc();
		} catch (Throwable t) {
			t.printStackTrace();
			// A failure outside the inner catches, such as in the switch to the start screen, ends
			// in AppManager.showError.
			AppManager.getInstance().showError("Unknown error, probably unsupported device?");
		}
	}

	private synchronized void loadResources() {
		try {
			this.progressBar = new ProgressBar();
			this.backgroundImage = Image.createImage(this.backgroundPath);
			this.logo = Image.createImage(this.logoPath);

			// hide tabbar
			this.setFullScreenMode(true);
			
			// allow repaints
			Thread.sleep(100);
			// ready is set only after both images have loaded. If a load fails it stays false, and
			// the splash remains black until the timer runs out.
			this.ready = true;
			this.repaint();
			this.serviceRepaints();	
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	protected final void sizeChanged(int w, int h) {
		this.repaint();
		this.serviceRepaints();
	}

	protected final void pointerPressed(int x, int y) {
		this.running = false;
	}
	
	protected final void keyPressed(int keyCode) {
		try {
			// A key also fills the progress bar at once, while a touch only stops the wait.
			this.progressBar.complete();
			this.running = false;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
