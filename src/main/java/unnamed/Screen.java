/*
 * A full-screen canvas that paints its title bar, its stacked components and its command rows.
 * Each paint records where every component and command row was drawn. The key and pointer handlers
 * use those positions to move the focus and to hit-test taps. A command row fires a CommandEvent
 * through commandDispatcher, and a Button component is pressed directly.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that paints its title, its components from top to bottom and its commands as
 * numbered rows at the bottom. Up and down move the focus, fire or a tap activates a button or a
 * command, and on a cancellable screen the clear key goes back.
 */
public class Screen extends Canvas {
    /**
     * Compared with the raw key code, not with a game action.
     */
    private static final int CLEAR_KEY = -8;
    private final String title;
    private final Vector components = new Vector();
    private final Vector commands = new Vector();
    private final EventDispatcher commandDispatcher = new EventDispatcher();
    private final EventDispatcher sizeDispatcher = new EventDispatcher();
    /**
     * A single row object is refilled with setItem and painted again for each command, rather than
     * one object per command.
     */
    private final NumberedItem row = new NumberedItem();
    private Layout layout = new Layout(2);
    private boolean scrollable = true;
    private boolean cancellable = true;
    /**
     * One index runs over the components first and then the commands; -1 means nothing has the
     * focus.
     */
    private int focus = -1;
    private int scroll;
    /**
     * Where the components, then the command rows, were last painted.
     */
    private int[] tops = new int[0], heights = new int[0];

    public Screen(String title) {
        this.title = title;
        this.setFullScreenMode(true);
        // Size changes go out through sizeDispatcher to a ForwardingListener that holds this
        // screen.
        this.sizeDispatcher.addListener(new ForwardingListener(this));
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public synchronized void add(Component component) {
        // Attaching the screen lets the component's own refresh repaint this screen.
        component.screen = this;
        this.components.addElement(component);
        refresh();
    }

    public synchronized void remove(Component component) {
        component.screen = null;
        this.components.removeElement(component);
        refresh();
    }

    public synchronized void addCommand(Command command) {
        this.commands.addElement(command);
        refresh();
    }

    public synchronized void removeCommand(Command command) {
        this.commands.removeElement(command);
        refresh();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setCommandListener(CommandListener2 listener) {
        this.commandDispatcher.addListener(listener);
    }

    public void show() {
        UiDispatcher.getInstance().show(this);
    }

    /**
     * The given size is ignored; paint reads the current size anyway.
     */
    public void resize(int width, int height) {
        refresh();
    }

    public void refresh() {
        repaint();
    }

    protected void sizeChanged(int width, int height) {
        this.sizeDispatcher.fireRefresh(width, height);
    }

    protected synchronized void paint(Graphics g) {
        int width = getWidth();
        // The position arrays are rebuilt on each paint. Until the first paint they are empty, so
        // keys and taps do nothing.
        int count = this.components.size() + this.commands.size();
        this.tops = new int[count];
        this.heights = new int[count];
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, getHeight());
        // command rows from the bottom up
        int bottom = getHeight();
        // Command rows are stacked upward from the bottom edge, so bottom ends at the top of the
        // highest row and limits the area for the components.
        for (int i = count - 1; i >= this.components.size(); i--) {
            int index = i - this.components.size();
            this.row.setItem(this.commands.elementAt(index), index, i == this.focus);
            this.heights[i] = this.row.getHeight(width);
            bottom -= this.heights[i];
            this.tops[i] = bottom;
            this.row.paint(g, 0, bottom, width);
        }
        // components stacked below the title, scrolled to keep the focused one in view
        int titleHeight = Label.font.getHeight() + 4;
        int y = titleHeight;
        for (int i = 0; i < this.components.size(); i++) {
            this.heights[i] = ((Component) this.components.elementAt(i)).getHeight(width);
            this.tops[i] = y;
            y += this.heights[i];
        }
        // Moves the scroll by as little as keeps the focused component between the title and the
        // command rows. With a title of 20, the focus at top 200 with height 30 and bottom 180,
        // the scroll becomes at least 50. The component is then drawn from 150 to 180.
        if (this.scrollable && this.focus >= 0 && this.focus < this.components.size()) {
            this.scroll = Math.min(this.scroll, this.tops[this.focus] - titleHeight);
            this.scroll = Math.max(this.scroll, this.tops[this.focus] + this.heights[this.focus] - bottom);
        }
        // Clipping keeps scrolled components from painting over the command rows; the title bar is
        // painted over them afterwards.
        g.setClip(0, titleHeight, width, bottom - titleHeight);
        for (int i = 0; i < this.components.size(); i++) {
            // tops is turned into on-screen positions here, so pointerPressed compares taps with
            // what is actually drawn.
            this.tops[i] -= this.scroll;
            ((Component) this.components.elementAt(i)).paint(g, 0, this.tops[i], width);
            if (i == this.focus) {
                g.setColor(0x3366CC);
                g.drawRect(0, this.tops[i], width - 1, this.heights[i] - 1);
            }
        }
        g.setClip(0, 0, width, getHeight());
        g.setColor(0x223355);
        g.fillRect(0, 0, width, titleHeight);
        g.setColor(0xFFFFFF);
        g.setFont(Label.font);
        g.drawString(this.title, 2, 2, Graphics.TOP | Graphics.LEFT);
    }

    private boolean isSelectable(int index) {
        // Command rows can always take the focus.
        return index >= this.components.size() || ((Component) this.components.elementAt(index)).isSelectable();
    }

    private void activate(int index) {
        if (index < 0 || index >= this.components.size() + this.commands.size()) {
            return;
        }
        // A focused component that is not a Button is not activated at all.
        if (index >= this.components.size()) {
            Command command = (Command) this.commands.elementAt(index - this.components.size());
            this.commandDispatcher.fireCommand(new CommandEvent(this, command));
        } else if (this.components.elementAt(index) instanceof Button) {
            ((Button) this.components.elementAt(index)).press();
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == UP || action == DOWN) {
            int step = action == UP ? -1 : 1;
            // Skips components that cannot take the focus and stops at either end, without
            // wrapping. Down from -1 reaches index 0, while up from -1 does nothing.
            for (int i = this.focus + step; i >= 0 && i < this.tops.length; i += step) {
                if (isSelectable(i)) {
                    this.focus = i;
                    break;
                }
            }
        } else if (action == FIRE) {
            activate(this.focus);
        } else if (keyCode == CLEAR_KEY && this.cancellable) {
            UiDispatcher.getInstance().goBack();
        }
        repaint();
    }

    protected synchronized void pointerPressed(int x, int y) {
        // command rows first: components clipped out of view may lie under them
        for (int i = this.tops.length - 1; i >= 0; i--) {
            if (y >= this.tops[i] && y < this.tops[i] + this.heights[i] && isSelectable(i)) {
                this.focus = i;
                activate(i);
                repaint();
                return;
            }
        }
    }
}
