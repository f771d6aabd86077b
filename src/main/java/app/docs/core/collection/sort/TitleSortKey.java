/*
 * Orders documents by title, with case sensitivity chosen at construction, and groups them by
 * first letter.
 */
package app.docs.core.collection.sort;

import lib.common.document.Document;

/** By title; sections are first letters. */
public class TitleSortKey<T extends Document> extends SortKey<T> {
    public final boolean ignoreCase;

    public TitleSortKey(boolean ignoreCase, String labelName) {
        super(labelName);
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(T a, T b) {
        // The case-sensitive comparison applies only when both titles exist; otherwise the
        // null-last, case-insensitive comparison decides.
        if (!ignoreCase && a.title != null && b.title != null) {
            return a.title.compareTo(b.title);
        }
        return compareText(a.title, b.title);
    }

    @Override
    public String getSection(T document) {
        String title = document.title;
        // For example, 'apple' goes under A, and a null or empty title goes under #.
        return title == null || title.isEmpty() ? "#" : title.substring(0, 1).toUpperCase();
    }
}
