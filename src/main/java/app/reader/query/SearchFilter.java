package app.reader.query;

/** Tells which documents a list shows. */
public interface SearchFilter<T> {
    boolean matches(T document);
}
