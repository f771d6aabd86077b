package app.library.provider;

/** What provides a presenter with the document it shows. */
public interface DocumentProvider<T> {
}
