package app.docs.core.collection.sort;

import app.model.core.docs.comparators.DocumentComparator;

/** An order of documents by one value, labelled by a string resource. */
public abstract class SortKey<T> implements DocumentComparator<T> {
    public final String labelName;

    protected SortKey(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public String getLabelName() {
        return labelName;
    }

    /**
     * The comparison ignores case. Null sorts after any string and two nulls are equal, so ("a",
     * null) gives -1.
     */
    protected static int compareText(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
