/*
 * SortOption subclass that adds nothing. It passes the key, title resource, comparator and whether
 * descending order comes first straight to the parent.
 */
package app.core.android.library.model;

import app.model.core.docs.comparators.DocumentComparator;
import app.reader.common.library.sort.SortOption;

/** The library's name for a SortOption. */
public class SortOrder<T> extends SortOption<T> {
    public SortOrder(String key, int titleId, DocumentComparator<T> comparator, boolean descendingFirst) {
        super(key, titleId, comparator, descendingFirst);
    }
}
