package com.jallaria.mobile.jfog;

import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs jFog in MicroEmulator, one phone for all tests (an 800x480 screen, files under a temporary
 * home), and works it as a user would: keys, taps and what the screen shows.
 */
public final class Phone {
	public static final int WIDTH = 800, HEIGHT = 480;
	public static final int DOWN = -2, FIRE = -5;
	/**
	 * What the MIDlet asked the phone to open with platformRequest.
	 */
	public static final Vector<String> requests = new Vector<String>();
	/**
	 * Null until launch, and static, so one phone serves every test in the JVM.
	 */
	static File home;

	/**
	 * The running app, once its fog screen is shown and loaded; starts it, or starts it again from the
	 * phone's launcher after it ended.
	 */
	public static synchronized AppManager app() throws Exception {
		if (home == null) {
			launch();
		} else if (ended()) {
			// After an exit the launcher shows its list; selecting starts jFog again, as
			// registered in launch.
			waitFor(() -> current() instanceof List);
			display().commandAction(List.SELECT_COMMAND, current());
		} else if (!(current() instanceof SplashCanvas)) {
			// The splash hands over by itself; any other screen is taken back to the start.
			AppManager.getInstance().showStartScreen();
		}
		// "wait" is the loading text; the fog must also be drawn before the app is handed back.
		waitFor(() -> current() instanceof FogCanvas && !shown().contains("wait") && sceneShown());
		return AppManager.getInstance();
	}

	static void launch() throws Exception {
		// user.home is set before the emulator starts, so its files go under this fresh folder.
		home = Files.createTempDirectory(Paths.get("target"), "phone").toFile().getAbsoluteFile();
		System.setProperty("user.home", home.getPath());
		// The listener is added before the emulator starts so no request is missed. Only the text
		// from "http" on is kept.
		Message.addListener((level, title, text, error) -> {
			if (text.startsWith("MIDlet requests")) {
				requests.add(text.substring(text.indexOf("http")));
			}
		});
		Headless.main(new String[] { "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
				"--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "--resizableDevice", "" + WIDTH,
				"" + HEIGHT, AppManager.class.getName() });
		// so that the phone's launcher can start jFog again after it ended
		Launcher.addMIDletEntry(new MIDletEntry("jFog", AppManager.class));
	}

	static boolean ended() {
		// Once the MIDlet has ended, the launcher is the current MIDlet.
		return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
	}

	static boolean sceneShown() {
		// the background is drawn from the fog's left edge, which stays black until it is loaded
		return (pixel(((FogCanvas) current()).renderSnapshot(), 0, 0) & 0xFFFFFF) != 0;
	}

	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		// One pixel at (x, y), as 0xAARRGGBB.
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/**
	 * The texts the current screen paints, one a line.
	 */
	public static String shown() {
		return painted(g -> display().paint(g));
	}

	/**
	 * The texts that the painter draws, one a line.
	 */
	public static String painted(Consumer<Graphics> painter) {
		// Painting goes to an off-screen image. The drawString override records each text before
		// drawing it.
		J2SEMutableImage image = new J2SEMutableImage(WIDTH, HEIGHT);
		Graphics2D screen = (Graphics2D) image.getImage().getGraphics();
		screen.setClip(0, 0, WIDTH, HEIGHT);
		final StringBuffer texts = new StringBuffer();
		painter.accept(new J2SEDisplayGraphics(screen, image) {
			public void drawString(String text, int x, int y, int anchor) {
				texts.append(text).append('\n');
				super.drawString(text, x, y, anchor);
			}
		});
		return texts.toString();
	}

	public static void keys(int... keyCodes) throws InterruptedException {
		for (int keyCode : keyCodes) {
			display().keyPressed(keyCode);
			display().keyReleased(keyCode);
		}
		// The pause lets the UI thread handle the keys before the caller looks.
		Thread.sleep(200);
	}

	public static void tap(int x, int y) throws InterruptedException {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		Thread.sleep(200);
	}

	private static boolean holds(BooleanSupplier condition) {
		try {
			return condition.getAsBoolean();
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Opens the menu with key 0, from the fog screen.
	 */
	public static MenuScreen menu() throws Exception {
		app();
		keys(Canvas.KEY_NUM0);
		waitFor(() -> current() instanceof MenuScreen);
		return (MenuScreen) current();
	}

	/**
	 * Chooses the command on the current screen, as its softkey does.
	 */
	public static void choose(Command command) {
		// Calls the command handler directly, as the softkey would.
		display().commandAction(command, current());
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// After 15 seconds the test fails with "timed out".
		long end = System.currentTimeMillis() + 15000;
		while (!holds(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
