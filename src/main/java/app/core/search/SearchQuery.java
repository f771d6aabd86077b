package app.core.search;

import app.reader.query.SearchFilter;

/** A user's search: the documents whose text holds the query. */
public abstract class SearchQuery<T> implements SearchFilter<T> {
    public final String text;

    protected SearchQuery(String text) {
        this.text = text;
    }

    /**
     * Only the value is uppercased, so text must already be uppercase to match. Null values never
     * match.
     */
    protected boolean contains(String value) {
        return value != null && value.toUpperCase().contains(text);
    }
}
