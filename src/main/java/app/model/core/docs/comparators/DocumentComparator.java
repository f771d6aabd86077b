package app.model.core.docs.comparators;

import java.util.Comparator;

/** An order of documents, with each one's section (shown while fast scrolling). */
public interface DocumentComparator<T> extends Comparator<T> {
    /**
     * Gives the section text this order shows for the document while fast scrolling.
     */
    String getSection(T document);

    String getLabelName();
}
