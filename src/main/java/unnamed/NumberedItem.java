/*
 * A Label used as one row of a list. setItem fills it with a value's text, an optional 1-based
 * number prefix and a Command's icon, and marks focus through highlighting and style opacity.
 */
package unnamed;

import java.util.Hashtable;

public final class NumberedItem extends Label {
    /**
     * Opacity used for a focused or reset row; unfocused rows get 0.
     */
    private int highlightOpacity = 100;
    private boolean numbered;

    public NumberedItem() {
        super("");
        setWrapping(true);
        setFocusable(false);
        this.numbered = true;
    }

    public final Component setItem(Object ob, int idx, boolean focus) {
        if (this.numbered) {
            String text = "" + ob;
            Hashtable languageTable = LanguageManager.getInstance().getStrings();
            if (languageTable != null) {
                // Uses the localized string keyed by ob.toString() when one exists; a null ob or a
                // missing key keeps the raw text.
                if (!(ob == null || languageTable.get(ob.toString()) == null)) {
                    text = (String) languageTable.get(ob.toString());
                }
            }
            // idx counts from 0, so idx 2 with text Save shows as "3. Save"; a null ob here reads
            // "null" through string concatenation.
            setText((idx + 1) + ". " + text);
        } else if (ob != null) {
            setText(ob.toString());
        } else {
            setText("null");
        }
        if (focus) {
            setHighlighted(true);
            getStyle().setOpacity(this.highlightOpacity);
        } else {
            setHighlighted(false);
            getStyle().setOpacity(0);
        }
        if (ob instanceof Command) {
            setIcon(((Command) ob).getIcon());
        }
        return this;
    }

    public final Component reset() {
        setText("");
        setIcon(null);
        setHighlighted(true);
        getStyle().setOpacity(this.highlightOpacity);
        return this;
    }

    public final void refresh() {
    }

    /**
     * The argument is ignored; once cleared, numbering stays off for this item.
     */
    public final void clearNumbering(boolean cont) {
        this.numbered = false;
    }
}
