package unnamed;

import java.util.Hashtable;

/**
 * Holds the table that translates the toolkit's English texts, or null while there is none.
 */
public final class LanguageManager {
    private static final LanguageManager instance = new LanguageManager();
    /**
     * The field is package-private, so the table is set within this package. getStrings returns
     * null until then.
     */
    Hashtable strings;

    public static LanguageManager getInstance() {
        return instance;
    }

    public final Hashtable getStrings() {
        return this.strings;
    }
}
