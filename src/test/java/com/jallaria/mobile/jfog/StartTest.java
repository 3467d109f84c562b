/*
 * Starts the app afresh, or restarts it from the launcher if another test already ran the phone,
 * then waits for the splash. It checks that a key skips to the fog screen in under 1.5 seconds
 * with no address opened.
 */
package com.jallaria.mobile.jfog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

	@Test
	public void theSplashHandsOverToTheFogScreenAndAKeySkipsIt() throws Exception {
		if (Phone.home == null) {
			Phone.launch();
		} else {
			Phone.app().exitApp();
			Phone.waitFor(Phone::ended);
			Phone.display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, Phone.current());
		}
		Phone.waitFor(() -> Phone.current() instanceof SplashCanvas && Phone.shown().contains("jFog v1.0.0"));
		long skipped = System.currentTimeMillis();
		Phone.keys(Canvas.KEY_NUM2);
		Phone.waitFor(() -> Phone.current() instanceof FogCanvas);
		assertTrue(System.currentTimeMillis() - skipped < 1500);
		Phone.app();
		assertEquals(0, Phone.requests.size());
	}
}
