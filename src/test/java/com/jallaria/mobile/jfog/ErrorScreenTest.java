/*
 * Shows an error through the app and checks that its message is painted. Then it presses DOWN and
 * FIRE down the form: the three buttons each open one address in turn, and the last one ends the
 * MIDlet.
 */
package com.jallaria.mobile.jfog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ErrorScreenTest {

	@Test
	public void theErrorScreenShowsTheMessageAndItsButtonsOpenTheirAddressesOrExit() throws Exception {
		Phone.app().showError("Something went wrong");
		Phone.waitFor(() -> Phone.current() instanceof ErrorForm2);
		assertTrue(Phone.shown().contains("Something went wrong"));
		// Every test on the one phone shares the request list, so it is emptied before counting.
		Phone.requests.clear();
		// the message takes the focus before the buttons
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.requests.size() == 1);
		Phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.requests.size() == 2);
		Phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.requests.size() == 3);
		assertEquals("[http://localhost/jfog/more-apps, http://localhost/jfog/update, http://localhost/jfog/feedback]",
				Phone.requests.toString());
		Phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(Phone::ended);
	}
}
