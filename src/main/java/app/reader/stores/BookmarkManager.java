/*
 * Looks up a book's bookmark at a location, and toggles a bookmark.
 */
package app.reader.stores;

import app.core.library.Bookmark;

public interface BookmarkManager {
    Bookmark findBookmark(int bookId, String location);

    void toggleBookmark(Bookmark bookmark);
}
