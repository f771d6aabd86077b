package app.reader.query;

/** Which documents a list shows. */
public interface SearchFilter<T> {
    /**
     * Returns true to keep the document in the list.
     */
    boolean matches(T document);
}
