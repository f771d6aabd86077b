package app.model.core.filters.base;

/** Tells whether a document passes a filter. */
public interface FilterFunction<T, U extends ItemFilter> {
    /**
     * Returns true to keep the document under the given filter's settings.
     */
    boolean accept(T document, U filter);
}
