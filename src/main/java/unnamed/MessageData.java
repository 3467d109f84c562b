package unnamed;

/**
 * What goes with a message that EventDispatcher delivers; the messages sent so far carry nothing
 * more.
 */
public class MessageData {
}
