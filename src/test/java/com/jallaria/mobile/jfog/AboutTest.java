package com.jallaria.mobile.jfog;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutTest {

	@Test
	public void aboutShowsVersionAndTextAndItsBackButtonAndCommandReturnToTheMenu() throws Exception {
		// menu() starts jFog if needed and opens the menu from the fog screen.
		MenuScreen menu = Phone.menu();
		Phone.choose(menu.aboutCommand);
		Phone.waitFor(() -> Phone.current() instanceof AboutForm);
		String shown = Phone.shown();
		assertTrue(shown, shown.contains("jFog - Version 1.0.0") && shown.contains("jFog fogs up"));
		// the logo and version labels take the focus before the Back button
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		// Back returns to this same menu object, not a new one.
		Phone.waitFor(() -> Phone.current() == menu);
		Phone.choose(menu.aboutCommand);
		Phone.waitFor(() -> Phone.current() instanceof AboutForm);
		// the Back command is the bottom row
		Phone.tap(10, Phone.HEIGHT - 3);
		Phone.waitFor(() -> Phone.current() == menu);
	}
}
