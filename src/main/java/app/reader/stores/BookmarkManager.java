package app.reader.stores;

import app.core.library.Bookmark;

/**
 * Keeps the reader's bookmarks.
 */
public interface BookmarkManager {

    /** The bookmark saved at that location of the book, or null. */
    Bookmark findBookmark(int bookId, String location);

    /** Removes a saved bookmark, saves a new one. */
    void toggleBookmark(Bookmark bookmark);
}
