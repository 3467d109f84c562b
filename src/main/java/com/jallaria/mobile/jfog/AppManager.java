package com.jallaria.mobile.jfog;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Theme;
import unnamed.UiDispatcher;

/**
 * The MIDlet: shows the splash once, then the one fog canvas, and holds the menu, the error screen,
 * the screen history and the web addresses of the manifest.
 */
public final class AppManager extends MIDlet {

	public static final String appTitle = "jFog";
	/**
	 * The manifest's MIDlet-Version, read at start.
	 */
	public static String version;
	private static AppManager instance;
	private boolean started = false;
	private FogCanvas fogCanvas;
	private final Theme theme = new Theme();
	/**
	 * The menu screen, set by each new MenuScreen.
	 */
	MenuScreen menuScreen;

	public AppManager() {
		// getInstance returns null until a MIDlet has been constructed, and the latest constructed
		// one after that.
		instance = this;
	}

	public static AppManager getInstance() {
		return instance;
	}

	protected final void startApp() {
		// startApp runs again after each pause. This guard limits the display setup and the splash
		// to the first call.
		if (!this.started) {
			this.started = true;
			version = this.getAppProperty("MIDlet-Version");
			UiDispatcher.getInstance().setDisplay(Display.getDisplay(this));
			SplashCanvas splash = new SplashCanvas("/splash.png", "/jallaria.png");
			// Sized before it is shown: the emulator calls sizeChanged on a first screen of unknown
			// size while the display has no current screen yet, where the splash's serviceRepaints
			// fails.
			splash.setFullScreenMode(true);
			// Both calls are made only to size the canvas before it is shown. Their results are
			// not used.
			splash.getWidth();
			splash.getHeight();
			UiDispatcher.getInstance().setCurrent(splash);
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	public final synchronized void showStartScreen() {
		// The canvas is built on first use and then kept, so the same fog is shown again after the
		// menu.
		if (this.fogCanvas == null) {
			this.fogCanvas = new FogCanvas();
		}
		UiDispatcher.getInstance().setCurrent(this.fogCanvas);
	}

	public final void showMenuScreen() {
		// The MenuScreen constructor stores itself in menuScreen and shows itself. It takes
		// fogCanvas as it is now, which is null if showStartScreen has not run yet.
		if (this.menuScreen == null) {
			new MenuScreen(this.fogCanvas);
		} else {
			this.menuScreen.show();
		}
	}

	public final MenuScreen getMenuScreen() {
		return this.menuScreen;
	}

	public final void showError(String message) {
		new ErrorForm2(message).show();
	}

	public final void goBack() {
		UiDispatcher.getInstance().goBack();
	}

	public final boolean hasPreviousScreen() {
		return UiDispatcher.getInstance().hasPreviousScreen();
	}

	public final Theme getTheme() {
		return this.theme;
	}

	public final void promptUpdate() {
		this.openAddress("jFog-Update-URL");
	}

	public final void promptMoreApps() {
		this.openAddress("jFog-MoreApps-URL");
	}

	public final void promptFeedback() {
		this.openAddress("jFog-Feedback-URL");
	}

	public final void promptUpgrade() {
		this.openAddress("jFog-Upgrade-URL");
	}

	/**
	 * Asks the phone to open the web address held by the manifest property.
	 */
	private void openAddress(String property) {
		try {
			// A missing manifest property yields null. Any failure of the request is only printed.
			this.platformRequest(this.getAppProperty(property));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public final void exitApp() {
		// notifyDestroyed does not call destroyApp itself, so it is called here first.
		this.destroyApp(true);
		this.notifyDestroyed();
	}
}
