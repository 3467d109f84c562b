/*
 * Saves the fog picture from the menu three times. A normal save writes one BMP whose size and
 * top-left pixel match the canvas snapshot. An empty file system makes the save fail. Extra
 * records in the save store bring up the limit dialog, whose two buttons both return to the menu.
 */
package com.jallaria.mobile.jfog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveTest {

	private static File files;

	/**
	 * The pictures saved on the phone's file roots.
	 */
	private static Vector<File> pictures() {
		Vector<File> pictures = new Vector<File>();
		for (File root : files.listFiles()) {
			pictures.addAll(Arrays.asList(root.listFiles()));
		}
		return pictures;
	}

	private static void save(String outcome) throws Exception {
		Phone.choose(Phone.menu().saveCommand);
		Phone.waitFor(() -> Phone.shown().contains(outcome));
	}

	/**
	 * Reads three bytes little-endian, which is enough for the width and height fields. A 24-bit
	 * pixel is stored blue, green, red, so it comes out as 0xRRGGBB and matches a snapshot pixel
	 * once its alpha is masked.
	 */
	private static int at(byte[] bytes, int offset) {
		return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8 | (bytes[offset + 2] & 0xFF) << 16;
	}

	@Test
	public void saveImageWritesTheSnapshotFailsWithoutAFileRootAndStopsAtTheFreeLimit() throws Exception {
		Phone.app();
		files = new File(Phone.home, ".microemulator/filesystem");
		Image snapshot = ((FogCanvas) Phone.current()).renderSnapshot();
		save("Successfuly saved image!");
		assertEquals(1, pictures().size());
		byte[] bmp = Files.readAllBytes(pictures().get(0).toPath());
		assertArrayEquals(new byte[] { 'B', 'M' }, new byte[] { bmp[0], bmp[1] });
		assertEquals(640, at(bmp, 18));
		assertEquals(480, at(bmp, 22));
		// rows are stored bottom up, so the top left pixel is the first of the last row
		int topLeft = at(bmp, 54 + 479 * 640 * 3);
		assertNotEquals(0, topLeft);
		assertEquals(Phone.pixel(snapshot, 0, 0) & 0xFFFFFF, topLeft);
		// OK goes back to the menu
		Phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen);

		// An empty filesystem directory leaves no file root to save to; the original is renamed
		// back afterwards.
		File moved = new File(files.getPath() + ".moved");
		assertTrue(files.renameTo(moved) && files.mkdir());
		save("Sorry, failed to save the image :(");
		assertTrue(files.delete() && moved.renameTo(files));
		Phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen);

		// The first save left one record; with two more added, the next save is refused and writes
		// no file.
		RecordStore store = RecordStore.openRecordStore("jfog_saves", true);
		assertEquals(1, store.getNumRecords());
		store.addRecord(new byte[0], 0, 0);
		store.addRecord(new byte[0], 0, 0);
		store.closeRecordStore();
		save("You have reached the maximum allowed number of image saves");
		assertEquals(1, pictures().size());
		// Upgrade opens the upgrade address and leaves the dialog
		Phone.requests.clear();
		Phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen && Phone.requests.size() == 1);
		assertEquals("http://localhost/jfog/upgrade", Phone.requests.get(0));
		// so does Dismiss, opening nothing
		save("You have reached the maximum allowed number of image saves");
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen);
		assertEquals(1, Phone.requests.size());
	}
}
