package app.library.provider;

/** Provides a presenter with its document. */
public interface DocumentProvider<T> {
}
