package com.jallaria.mobile.jfog;

import unnamed.aa;
import unnamed.ag;
import unnamed.al;
import unnamed.aq;
import unnamed.ar;
import unnamed.aw;
import unnamed.az;
import unnamed.bk;
import unnamed.bm;
import unnamed.cj;

/**
 * About screen showing the logo, the title and version, and the text of /about.txt, with a back
 * button.
 */
public final class AboutForm extends ar implements al {

	private bm backButton;
	private cj backItem;
	
	public AboutForm() {
		super("jFog - About");
		
		try {
			this.a(new az(2));
			this.a_13(new aq(aw.a("/jallaria.png")));
			this.a_13(new aq(AppManager.appTitle + " - Version " + 
					(AppManager.version)));
			
			// get about
			String aboutText = new String(bk.a("/about.txt"));
			ag aboutInfo = new ag(aboutText);
			aboutInfo.m(false);
			aboutInfo.j(5);
			
			this.l(false);
			this.c(false);

			// add stuff
			this.a_13(aboutInfo);
			
			// create about back btn
			backItem = new cj("Back", aw.a("/ui/icons/back.png"));
			backButton = new bm("Back", aw.a("/ui/icons/back.png"));
			backButton.a(this);

			this.d(backItem);

			this.a((al) this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public final void a(aa cmd) {
		try {
			// Back can arrive from either the button or the menu item, so both are checked.
			if (cmd.a() == backButton 
					|| cmd.a_3() == backItem) {
				AppManager.getInstance().goBack();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Each time the form is shown, Back is enabled only if there is a screen to return to.
	 */
	public final void g_4() {
		// enable button if needed
		boolean enableBack = AppManager.getInstance().hasPreviousScreen();
		backButton.f(enableBack);
		super.g_4();
	}
}
