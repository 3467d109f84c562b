package com.jallaria.mobile.jfog;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import unnamed.SaveImageDialog;
import unnamed.SaveResult;
import unnamed.UiDispatcher;

/**
 * The app's menu: Continue, New fog, Save image, About and Exit, as buttons served by this form.
 */
public final class MenuScreen extends Form implements CommandListener {

	/**
	 * Saves the free version allows; each save adds a record to the store.
	 */
	private static final int FREE_SAVES = 3;
	/**
	 * The number of records in this store is the number of saves made. The records hold no data.
	 */
	private static final String SAVES_STORE = "jfog_saves";
	private final FogCanvas fogCanvas;
	final Command continueCommand, newFogCommand, saveCommand, aboutCommand, exitCommand;

	/**
	 * Builds the menu for the canvas, makes it the app's menu screen and shows it.
	 */
	public MenuScreen(FogCanvas fogCanvas) {
		super(AppManager.appTitle);
		this.fogCanvas = fogCanvas;
		this.continueCommand = this.addButton("Continue", Command.SCREEN, 1);
		this.newFogCommand = this.addButton("New fog", Command.SCREEN, 2);
		this.saveCommand = this.addButton("Save image", Command.SCREEN, 3);
		this.aboutCommand = this.addButton("About", Command.SCREEN, 4);
		this.exitCommand = this.addButton("Exit", Command.EXIT, 5);
		this.setCommandListener(this);
		// Registered before showing, so AppManager.showMenuScreen reuses this form from then on.
		AppManager.getInstance().menuScreen = this;
		this.show();
	}

	/**
	 * Adds a button for the command, and the command itself as a softkey; this form serves both.
	 */
	private Command addButton(String label, int type, int priority) {
		Command command = new Command(label, type, priority);
		this.append(new CommandItem(label, command, this, this));
		this.addCommand(command);
		return command;
	}

	public final void show() {
		UiDispatcher.getInstance().setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		try {
			if (c == this.continueCommand) {
				AppManager.getInstance().showStartScreen();
			} else if (c == this.newFogCommand) {
				// The canvas is shown first. The fog is then made on its own thread, so
				// commandAction returns without waiting.
				AppManager.getInstance().showStartScreen();
				new Thread(new Runnable() {
					public void run() {
						fogCanvas.generateFog();
					}
				}).start();
			} else if (c == this.saveCommand) {
				final SaveImageDialog dialog = new SaveImageDialog();
				dialog.show();
				// The dialog is shown before saving starts off the event thread, and it gets the
				// result when the save ends.
				new Thread(new Runnable() {
					public void run() {
						dialog.showResult(new SaveResult(saveImage()));
					}
				}).start();
			} else if (c == this.aboutCommand) {
				new AboutForm().show();
			} else if (c == this.exitCommand) {
				AppManager.getInstance().exitApp();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Writes the snapshot of the fog as a new picture on the first file root, unless the free saves
	 * are used up. Returns 1 when saved, 2 when the limit is reached, 0 when the save failed.
	 */
	private int saveImage() {
		try {
			Image snapshot = this.fogCanvas.renderSnapshot();
			if (snapshot == null) {
				return 0;
			}
			RecordStore saves = RecordStore.openRecordStore(SAVES_STORE, true);
			try {
				// The limit is checked before writing. A record is added only after the file is
				// written, so a failed write does not use up a save.
				if (saves.getNumRecords() >= FREE_SAVES) {
					return 2;
				}
				// Only the first root is used. With no roots, nextElement throws and the save
				// returns 0.
				String root = (String) FileSystemRegistry.listRoots().nextElement();
				FileConnection file = (FileConnection) Connector.open("file:///" + root + "jfog_"
						+ System.currentTimeMillis() + ".bmp");
				try {
					file.create();
					OutputStream out = file.openOutputStream();
					out.write(toBitmap(snapshot));
					out.close();
				} finally {
					file.close();
				}
				// The record is empty because only the count matters.
				saves.addRecord(new byte[0], 0, 0);
				return 1;
			} finally {
				// The store is closed on every path, including when the limit is reached.
				saves.closeRecordStore();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return 0;
	}

	/**
	 * Encodes the image as a 24-bit BMP file: a 54-byte header, then the rows bottom up, each padded
	 * to a multiple of 4 bytes.
	 */
	private static byte[] toBitmap(Image image) {
		int width = image.getWidth();
		int height = image.getHeight();
		// Each row is padded to a multiple of 4 bytes. For example, width 10 needs 30 bytes and is
		// padded to 32.
		int rowSize = (width * 3 + 3) / 4 * 4;
		byte[] bmp = new byte[54 + rowSize * height];
		bmp[0] = 'B';
		bmp[1] = 'M';
		// Header fields are little-endian. They hold the file size at 2, the pixel offset at 10,
		// the info header size 40 at 14, width and height, 1 plane at 26 and 24 bits at 28.
		// Compression at 30 stays 0.
		putInt(bmp, 2, bmp.length);
		putInt(bmp, 10, 54);
		putInt(bmp, 14, 40);
		putInt(bmp, 18, width);
		// A positive height means rows are stored bottom up, so file row y reads image row height
		// - 1 - y.
		putInt(bmp, 22, height);
		bmp[26] = 1;
		bmp[28] = 24;
		putInt(bmp, 34, rowSize * height);
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			image.getRGB(row, 0, width, 0, height - 1 - y, width, 1);
			for (int x = 0; x < width; x++) {
				int at = 54 + y * rowSize + x * 3;
				// Each pixel is written as blue, green, red, and its alpha is dropped.
				bmp[at] = (byte) row[x];
				bmp[at + 1] = (byte) (row[x] >> 8);
				bmp[at + 2] = (byte) (row[x] >> 16);
			}
		}
		return bmp;
	}

	private static void putInt(byte[] bytes, int at, int value) {
		for (int i = 0; i < 4; i++) {
			bytes[at + i] = (byte) (value >> (8 * i));
		}
	}
}
