/*
 * Runs each menu command from the fog screen: Continue returns to the same canvas with its corner
 * pixel unchanged, New Fog shows the loading text, and Exit gives the phone back to its launcher.
 */
package com.jallaria.mobile.jfog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

	@Test
	public void continueGoesBackToTheFogAsItWas() throws Exception {
		Phone.app();
		FogCanvas fog = (FogCanvas) Phone.current();
		int corner = Phone.pixel(fog.renderSnapshot(), 0, 0);
		MenuScreen menu = Phone.menu();
		Phone.choose(menu.continueCommand);
		Phone.waitFor(() -> Phone.current() == fog);
		assertEquals("", Phone.shown());
		assertEquals(corner, Phone.pixel(fog.renderSnapshot(), 0, 0));
	}

	@Test
	public void newFogLoadsTheFogAgain() throws Exception {
		Phone.choose(Phone.menu().newFogCommand);
		Phone.waitFor(() -> Phone.shown().contains("Generating fog, please wait..."));
		Phone.app();
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.choose(Phone.menu().exitCommand);
		Phone.waitFor(Phone::ended);
		// Phone.app restarts the ended MIDlet from the launcher, so later tests get a running app.
		assertTrue(Phone.app() != null);
	}
}
