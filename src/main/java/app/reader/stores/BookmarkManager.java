package app.reader.stores;

/**
 * Keeps the reader's bookmarks.
 */
public interface BookmarkManager {
}
