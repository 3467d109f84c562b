/*
 * Makes a button-style string item whose single command is also its default, so activating the
 * item fires that command. The item does not handle the command itself: it passes it to the
 * supplied listener with the form as the source, so the form's listener deals with it like a
 * screen command.
 */
package com.jallaria.mobile.jfog;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

final class CommandItem extends StringItem implements ItemCommandListener {

	private CommandListener listener;
	private Form form;

	public CommandItem(String label, Command command, Form form, CommandListener listener) {
		super(label, "", StringItem.BUTTON);
		this.addCommand(command);
		this.setDefaultCommand(command);
		this.setItemCommandListener(this);
		this.listener = listener;
		this.form = form;
	}

	public final void commandAction(Command c, Item item) {
		this.listener.commandAction(c, this.form);
	}

}
