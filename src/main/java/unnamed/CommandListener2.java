/*
 * Callback that receives the command events EventDispatcher delivers through fireCommand.
 */
package unnamed;

public interface CommandListener2 {
    void onCommand(CommandEvent event);
}
