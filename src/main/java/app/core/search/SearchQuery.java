package app.core.search;

import app.reader.query.SearchFilter;

/**
 * A search typed by the user: the documents whose text holds the query's.
 */
public abstract class SearchQuery<T> implements SearchFilter<T> {
    /** The query, upper-cased as the documents' text is before comparing. */
    public final String text;

    protected SearchQuery(String text) {
        this.text = text;
    }

    /** Whether the value, upper-cased, holds the query. */
    protected boolean contains(String value) {
        return value != null && value.toUpperCase().contains(text);
    }
}
