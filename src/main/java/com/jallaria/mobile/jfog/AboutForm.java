/*
 * Builds an about screen with the application icon, the title and version from AppManager, and
 * text read from the /about.txt resource, plus a Back button and a Back command. Both the button
 * and the command report to onCommand, which asks AppManager to go back. show enables the button
 * only when AppManager reports a previous screen. A failure while building is printed, and the
 * screen keeps whatever was added up to that point.
 */
package com.jallaria.mobile.jfog;

import unnamed.Button;
import unnamed.Command;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Icon;
import unnamed.Label;
import unnamed.Layout;
import unnamed.ResourceLoader;
import unnamed.Screen;
import unnamed.TextBlock;

public final class AboutForm extends Screen implements CommandListener2 {

	private Button backButton;
	private Command backItem;
	
	public AboutForm() {
		super("jFog - About");
		
		try {
			this.setLayout(new Layout(2));
			this.add(new Label(Icon.load("/jallaria.png")));
			this.add(new Label(AppManager.appTitle + " - Version " + 
					AppManager.version));
			
			// get about
			String aboutText = new String(ResourceLoader.readBytes("/about.txt"));
			// aboutText holds the resource bytes decoded with the platform's default character
			// encoding. Making the block unfocusable means focus traversal skips over it.
			TextBlock aboutInfo = new TextBlock(aboutText);
			aboutInfo.setFocusable(false);
			aboutInfo.setAlignment(5);
			
			this.setScrollable(false);
			this.setCancellable(false);

			// add stuff
			this.add(aboutInfo);
			
			// create about back btn
			backItem = new Command("Back", Icon.load("/ui/icons/back.png"));
			backButton = new Button("Back", Icon.load("/ui/icons/back.png"));
			backButton.addCommandListener(this);
			this.add(backButton);

			this.addCommand(backItem);

			this.setCommandListener(this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public final void onCommand(CommandEvent cmd) {
		try {
			if (cmd.getSource() == backButton 
					|| cmd.getCommand() == backItem) {
				AppManager.getInstance().goBack();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * The button state is worked out again on every show, because whether there is a screen to
	 * return to can change between showings.
	 */
	public final void show() {
		// enable button if needed
		boolean enableBack = AppManager.getInstance().hasPreviousScreen();
		backButton.setEnabled(enableBack);
		super.show();
	}
}
