/*
 * Shows an error message above four buttons: more apps, update, feedback and exit. All four
 * buttons report to onCommand. It compares the event source with each button by reference and
 * calls the matching AppManager action. Failures while building the screen or handling a command
 * are printed and not rethrown.
 */
package com.jallaria.mobile.jfog;

import unnamed.Button;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Icon;
import unnamed.Label;
import unnamed.Layout;
import unnamed.Screen;

public final class ErrorForm2 extends Screen implements CommandListener2 {

	private Button moreAppsButton, exitButton, updateButton, feedbackButton;
	
	public ErrorForm2(String errorMessage) {
		super("Sorry....");
		
		try {
			this.setLayout(new Layout(2));
			this.add(new Label(errorMessage));
			
			
			// create url buttons
			this.moreAppsButton = new Button("More cool apps...", Icon.load("/ui/icons/more.png"));
			this.moreAppsButton.addCommandListener(this);
			this.add(this.moreAppsButton);
			
			// create update button
			this.updateButton = new Button("Update this app", Icon.load("/ui/icons/update.png"));
			this.updateButton.addCommandListener(this);
			this.add(this.updateButton);
			
			// create feedback button
			this.feedbackButton = new Button("Give us feedback", Icon.load("/ui/icons/feedback.png"));
			this.feedbackButton.addCommandListener(this);
			this.add(this.feedbackButton);

			// exit button
			this.exitButton = new Button("Exit", Icon.load("/ui/icons/exit.png"));
			this.exitButton.addCommandListener(this);
			this.add(this.exitButton);

			// Screen-level commands also arrive at onCommand, but only the four buttons are
			// matched there.
			this.setCommandListener(this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * An event from any other source falls through every branch and does nothing.
	 */
	public final void onCommand(CommandEvent cmd) {
		try {
			if (cmd.getSource() == this.updateButton) {
				AppManager.getInstance().promptUpdate();
			} else if (cmd.getSource() == this.moreAppsButton) {
				AppManager.getInstance().promptMoreApps();
			} else if (cmd.getSource() == this.feedbackButton) {
				AppManager.getInstance().promptFeedback();
			} else if (cmd.getSource() == this.exitButton) {
				AppManager.getInstance().exitApp();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
