package app.reader.stores;

import app.core.library.Bookmark;

/** Keeps the reader's bookmarks. */
public interface BookmarkManager {
    Bookmark findBookmark(int bookId, String location);

    void toggleBookmark(Bookmark bookmark);
}
