package unnamed;

/**
 * A block of text, wrapped to the screen's width.
 */
public final class TextBlock extends Label {

    public TextBlock(String text) {
        // Wraps like any Label, because wrapping is on by default.
        super(text);
    }
}
