package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws tiled images.
 */
public final class ImageTiler {

    /**
     * Fills the rectangle with copies of the image, starting at its top left corner.
     */
    public static void fill(Graphics g, Image image, int x, int y, int width, int height) {
        // The caller's clip is saved and restored, so tiles overhanging the rectangle are cut off
        // without limiting later drawing.
        int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        for (int tileY = y; tileY < y + height; tileY += image.getHeight()) {
            for (int tileX = x; tileX < x + width; tileX += image.getWidth()) {
                g.drawImage(image, tileX, tileY, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
