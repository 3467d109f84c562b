/*
 * Lays out a string, with an optional icon, into lines that fit a pixel width, and measures and
 * paints them. getLines does the splitting, and both getHeight and paint call it with the same
 * width, so the measured height and the painted lines always agree. A change to the text, icon,
 * wrapping or highlight goes through refresh, which repaints the owning screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text with an optional icon before it, wrapped to the width unless wrapping is turned off. The
 * background is filled only while the style's opacity is above 0, in the highlight colour when
 * highlighted.
 */
public class Label extends Component {
    /**
     * Shared by all labels; Screen also uses it to size and draw its title bar.
     */
    static final Font font = Font.getDefaultFont();
    /**
     * Kept on every side: around the text block, and between the icon and the text.
     */
    private static final int PADDING = 2;
    private String text = "";
    private Icon icon;
    private boolean wrapping = true;
    private boolean highlighted;
    /**
     * Colour of the text; buttons grey it out while disabled.
     */
    int color = 0x000000;

    public Label(String text) {
        this.text = text;
    }

    public Label(Icon icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        refresh();
    }

    public void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
        refresh();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        refresh();
    }

    /**
     * Returns false even though toggle works, so callers that check it never toggle a label.
     */
    public boolean isToggleable() {
        return false;
    }

    public void toggle() {
        setHighlighted(!this.highlighted);
    }

    /**
     * Zero without an icon; otherwise the icon's width plus the gap before the text.
     */
    private int getIconWidth() {
        return this.icon == null ? 0 : this.icon.image.getWidth() + PADDING;
    }

    /**
     * Splits the text at its line breaks and, when wrapping, at the last space that keeps each line
     * within the width.
     */
    private Vector getLines(int width) {
        Vector lines = new Vector();
        String rest = this.text;
        // Each turn takes one newline-separated piece. A trailing newline adds no empty last line,
        // but two newlines in a row add an empty one. Empty text gives no lines.
        while (rest.length() > 0) {
            int end = rest.indexOf('\n');
            String line = end < 0 ? rest : rest.substring(0, end);
            while (this.wrapping && font.stringWidth(line) > width) {
                int cut = line.lastIndexOf(' ');
                // Steps back through the spaces until the prefix fits. For "one two three", where
                // only "one two" fits, the search stops at index 7, so "one two" becomes a line
                // and the loop continues with "three".
                while (cut > 0 && font.stringWidth(line.substring(0, cut)) > width) {
                    cut = line.lastIndexOf(' ', cut - 1);
                }
                // With no usable space, for example a single word wider than the width or a space
                // only at index 0, the line is kept whole and overflows.
                if (cut <= 0) {
                    break;
                }
                lines.addElement(line.substring(0, cut));
                line = line.substring(cut + 1);
            }
            lines.addElement(line);
            rest = end < 0 ? "" : rest.substring(end + 1);
        }
        return lines;
    }

    final int getHeight(int width) {
        // Wraps against the width left after the icon and the padding on both sides, which is the
        // same width paint uses.
        return getHeight(getLines(width - getIconWidth() - 2 * PADDING));
    }

    private int getHeight(Vector lines) {
        int iconHeight = this.icon == null ? 0 : this.icon.image.getHeight();
        // The icon can make a label taller than its text. An empty label with no icon is just 4
        // pixels of padding.
        return Math.max(lines.size() * font.getHeight(), iconHeight) + 2 * PADDING;
    }

    final void paint(Graphics g, int x, int y, int width) {
        Vector lines = getLines(width - getIconWidth() - 2 * PADDING);
        if (getStyle().getOpacity() > 0) {
            g.setColor(this.highlighted ? 0x3366CC : 0xFFFFFF);
            g.fillRect(x, y, width, getHeight(lines));
        }
        int left = x + PADDING;
        // Centres the icon and the widest line as one block. For a width of 100 and a content
        // width of 60, left is x + 20, and the left padding is not added.
        if (this.alignment == 4) {
            int contentWidth = getIconWidth();
            for (int i = 0; i < lines.size(); i++) {
                contentWidth = Math.max(contentWidth, getIconWidth() + font.stringWidth((String) lines.elementAt(i)));
            }
            left = x + (width - contentWidth) / 2;
        }
        if (this.icon != null) {
            g.drawImage(this.icon.image, left, y + PADDING, Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(font);
        // White text is used only on the highlight fill. A clear label keeps its own colour even
        // when it is highlighted.
        g.setColor(this.highlighted && getStyle().getOpacity() > 0 ? 0xFFFFFF : this.color);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), left + getIconWidth(), y + PADDING + i * font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }
}
