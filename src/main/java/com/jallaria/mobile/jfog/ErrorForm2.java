package com.jallaria.mobile.jfog;

import unnamed.aa;
import unnamed.al;
import unnamed.aq;
import unnamed.ar;
import unnamed.aw;
import unnamed.az;
import unnamed.bm;

/**
 * Error screen showing the message, with buttons for more apps, update, feedback and exit.
 */
public final class ErrorForm2 extends ar implements al {

	private bm moreAppsButton, exitButton, updateButton, feedbackButton;
	
	public ErrorForm2(String errorMessage) {
		super("Sorry....");
		
		try {
			this.a(new az(2));
			this.a_13(new aq(errorMessage));
			
			
			// create url buttons
			this.moreAppsButton = new bm("More cool apps...", aw.a("/ui/icons/more.png"));
			this.moreAppsButton.a(this);
			this.a_13(this.moreAppsButton);
			
			// create update button
			this.updateButton = new bm("Update this app", aw.a("/ui/icons/update.png"));
			this.updateButton.a(this);
			this.a_13(this.updateButton);
			
			// create feedback button
			this.feedbackButton = new bm("Give us feedback", aw.a("/ui/icons/feedback.png"));
			this.feedbackButton.a(this);
			this.a_13(this.feedbackButton);

			// exit button
			this.exitButton = new bm("Exit", aw.a("/ui/icons/exit.png"));
			this.exitButton.a(this);
			this.a_13(this.exitButton);

			this.a((al) this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public final void a(aa cmd) {
		try {
			if (cmd.a() == this.updateButton) {
				AppManager.getInstance().promptUpdate();
			} else if (cmd.a() == this.moreAppsButton) {
				AppManager.getInstance().promptMoreApps();
			} else if (cmd.a() == this.feedbackButton) {
				AppManager.getInstance().promptFeedback();
			} else if (cmd.a() == this.exitButton) {
				AppManager.getInstance().exitApp();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
