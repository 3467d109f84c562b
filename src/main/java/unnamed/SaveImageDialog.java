/*
 * A dialog that shows a saving message while an image is saved. When showResult is called it swaps
 * in text and commands for the result passed to it. It acts as its own command listener: Dismiss,
 * OK and Upgrade each close it, OK first showing the menu screen and Upgrade first prompting an
 * upgrade. showResult and onCommand share the dismissed flag and are both synchronized, so a
 * dismissal and a result cannot interleave.
 */
package unnamed;

import com.jallaria.mobile.jfog.AppManager;

public final class SaveImageDialog extends Dialog implements CommandListener2 {
    private Command upgradeButton;
    private Label loadingIndicator;
    private TextBlock savingLabel;
    private Command okButton;
    private Command dismissButton;
    private boolean dismissed = false;

    public SaveImageDialog() {
        super("Save image");
        // Any Throwable here is only printed; fields assigned after the failing step stay null.
        try {
            setLayout(new Layout(2));
            this.okButton = new Command("OK", Icon.load("/ui/dialog/confirm.png"));
            this.dismissButton = new Command("Dismiss", Icon.load("/ui/dialog/cancel.png"));
            this.upgradeButton = new Command("Upgrade", Icon.load("/ui/icons/upgrade_32.png"));
            this.savingLabel = new TextBlock("Saving image, Please wait...");
            this.savingLabel.setFocusable(false);
            this.savingLabel.setAlignment(5);
            add(this.savingLabel);
            this.loadingIndicator = new Label(AppManager.getInstance().getTheme().getImage("loading"));
            this.loadingIndicator.setAlignment(4);
            // Starts fully transparent, and showResult removes it once a result arrives.
            this.loadingIndicator.getStyle().setOpacity(0);
            add(this.loadingIndicator);
            setScrollable(false);
            setCancellable(false);
            // Only Dismiss is offered while saving; OK and Upgrade are added by showResult.
            addCommand(this.dismissButton);
            setCommandListener(this);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    // Result codes: 1 = saved, 2 = save limit reached, anything else = failure.
    public final synchronized void showResult(Object resObj) {
        try {
            // A null or non-SaveResult argument leaves the dialog unchanged.
            if (resObj == null || !(resObj instanceof SaveResult)) {
                return;
            }
            int code = ((SaveResult) resObj).getCode();
            if (code == 1) {
                // Only success is dropped after dismissal; limit and failure results still update
                // the dialog.
                if (this.dismissed) {
                    return;
                }
                this.savingLabel.setText("Successfuly saved image!");
                remove(this.loadingIndicator);
                removeCommand(this.dismissButton);
                addCommand(this.okButton);
            } else if (code == 2) {
                this.savingLabel.setText("You have reached the maximum allowed number of image saves. If you would like to save more pictures you can upgrade to the full and unlimited version of jFog.");
                remove(this.loadingIndicator);
                removeCommand(this.okButton);
                // Dismiss is removed and added back so that it follows Upgrade.
                removeCommand(this.dismissButton);
                addCommand(this.upgradeButton);
                addCommand(this.dismissButton);
            } else {
                this.savingLabel.setText("Sorry, failed to save the image :(");
                remove(this.loadingIndicator);
                removeCommand(this.dismissButton);
                addCommand(this.okButton);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    @Override // unnamed.CommandListener2
    public final synchronized void onCommand(CommandEvent cmd) {
        try {
            if (cmd.getCommand() == this.dismissButton) {
                // Dismiss sets the flag, so a later success is dropped, and goes back to the
                // screen before the dialog.
                this.dismissed = true;
                close();
            } else if (cmd.getCommand() == this.okButton) {
                AppManager.getInstance().getMenuScreen().show();
                close();
            } else if (cmd.getCommand() == this.upgradeButton) {
                AppManager.getInstance().promptUpgrade();
                close();
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
