package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A picture shown beside a label's text or a command's name.
 */
public final class Icon {
    final Image image;

    private Icon(Image image) {
        this.image = image;
    }

    /**
     * If the image can't be read, createImage throws IOException, and that passes to the caller.
     */
    public static Icon load(String path) throws IOException {
        return new Icon(Image.createImage(path));
    }
}
