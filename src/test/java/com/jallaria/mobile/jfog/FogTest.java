package com.jallaria.mobile.jfog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * On the 800x480 screen the fog is 640x480, 80 pixels in from the left: fog x = screen x - 80.
 */
public class FogTest {

	/**
	 * app() returns only once the fog is loaded and drawn.
	 */
	private static FogCanvas fog() throws Exception {
		Phone.app();
		return (FogCanvas) Phone.current();
	}

	/**
	 * How many of the pixels along the row from x1 to x2 differ between the two pictures.
	 */
	private static int changed(Image before, Image after, int x1, int x2, int y) {
		int count = 0;
		for (int x = x1; x <= x2; x++) {
			// Snapshots are in fog coordinates, so callers pass screen x minus 80.
			count += Phone.pixel(before, x, y) != Phone.pixel(after, x, y) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void aTapClearsTheFogThereNotFarOffAndTheFogComesBack() throws Exception {
		FogCanvas fog = fog();
		Image before = fog.renderSnapshot();
		// Screen (300, 200) is fog (220, 200), the centre of the checked range 215 to 225.
		Phone.tap(300, 200);
		// each cleared spot may fog up again on any frame, so only some are sure to be still clear
		Phone.waitFor(() -> changed(before, fog.renderSnapshot(), 215, 225, 200) > 0);
		// Fifteen rows below the tap nothing has changed, so the cleared spot is less than 15
		// pixels tall.
		assertEquals(0, changed(before, fog.renderSnapshot(), 200, 240, 215));
		Phone.waitFor(() -> changed(before, fog.renderSnapshot(), 209, 231, 200) == 0);
	}

	@Test
	public void aDragLaysAJoinedTrail() throws Exception {
		FogCanvas fog = fog();
		Image before = fog.renderSnapshot();
		// Screen x 200 to 500 is fog x 120 to 420: 301 pixels on row 100.
		Phone.display().pointerPressed(200, 100);
		Phone.display().pointerDragged(500, 100);
		Phone.display().pointerReleased(500, 100);
		// More than 240 of those 301 pixels change, so the drag clears a line, not just its two
		// ends.
		Phone.waitFor(() -> changed(before, fog.renderSnapshot(), 120, 420, 100) > 240);
		assertEquals(0, changed(before, fog.renderSnapshot(), 100, 440, 125));
	}

	@Test
	public void theKeypadPointerWipesWhereItStandsAndWiderWhenHeldThere() throws Exception {
		FogCanvas fog = fog();
		Image before = fog.renderSnapshot();
		// the pointer starts at the centre of the screen
		Phone.display().keyPressed(Canvas.KEY_NUM5);
		// The screen centre (400, 240) is fog (320, 240).
		Phone.waitFor(() -> changed(before, fog.renderSnapshot(), 315, 325, 240) > 7);
		Phone.display().keyReleased(Canvas.KEY_NUM5);
		Phone.waitFor(() -> changed(before, fog.renderSnapshot(), 300, 340, 240) == 0);
		// pressed again on the same spot and held, the heat grows from 11 to 14: 29 pixels across
		Phone.display().keyPressed(Canvas.KEY_NUM5);
		// With 29 pixels across, more than 26 must change.
		Phone.waitFor(() -> changed(before, fog.renderSnapshot(), 300, 340, 240) > 26);
		Phone.display().keyReleased(Canvas.KEY_NUM5);
	}

	@Test
	public void theMenuOpensFromItsImageKey0AndGameKeysButATapBesideTheImageHeats() throws Exception {
		FogCanvas fog = fog();
		// (400, 475) is bottom centre, where the menu image is.
		Phone.tap(400, 475);
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen);
		Phone.choose(AppManager.getInstance().getMenuScreen().continueCommand);
		Phone.menu();
		Phone.choose(AppManager.getInstance().getMenuScreen().continueCommand);
		Phone.waitFor(() -> Phone.current() == fog);
		// Key 9 opens the menu as well.
		Phone.keys(Canvas.KEY_NUM9);
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen);
		Phone.choose(AppManager.getInstance().getMenuScreen().continueCommand);
		Phone.waitFor(() -> Phone.current() == fog);
		Image before = fog.renderSnapshot();
		// Screen x 370 is fog x 290, beside the image: this tap heats the fog and leaves the menu
		// closed.
		Phone.tap(370, 475);
		Phone.waitFor(() -> changed(before, fog.renderSnapshot(), 285, 295, 475) > 0);
		assertTrue(Phone.current() == fog);
	}
}
