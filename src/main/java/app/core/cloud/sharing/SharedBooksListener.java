package app.core.cloud.sharing;

/** The refresh of the books shared with the user. */
public interface SharedBooksListener {
}
