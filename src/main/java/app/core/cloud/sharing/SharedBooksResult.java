package app.core.cloud.sharing;

/** What a refresh of the shared books found. */
public interface SharedBooksResult {
}
