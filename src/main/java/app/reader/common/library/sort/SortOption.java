/*
 * Describes one sort criterion: its key, a string resource id for its title, its comparator, and
 * whether it starts in reversed order.
 */
package app.reader.common.library.sort;

import app.model.core.docs.comparators.DocumentComparator;

/** A sort order: its key (kept in the preferences), title and comparator. */
public class SortOption<T> {
    public final String key;
    public final int titleId;
    public final DocumentComparator<T> comparator;
    public final boolean descendingFirst;

    public SortOption(String key, int titleId, DocumentComparator<T> comparator, boolean descendingFirst) {
        this.key = key;
        this.titleId = titleId;
        this.comparator = comparator;
        this.descendingFirst = descendingFirst;
    }

    @Override
    public String toString() {
        // Only the key appears in the string form.
        return "SortOption{" + key + "}";
    }
}
