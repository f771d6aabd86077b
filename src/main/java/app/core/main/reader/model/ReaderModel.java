/*
 * Tracks a book's reading position in State. The position is loaded from the BookStore at
 * construction and saved back on every setLocation, and the class finds the bookmark at that
 * position.
 */
package app.core.main.reader.model;

import app.core.library.Bookmark;
import app.stores.BookStore;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.reader.views.Pagination;

/** One book's reading: where it is, its pagination, and its bookmark there. */
public class ReaderModel {
    public static class State {
        public String location;
        public int swipeOffset;
    }

    public final State state = new State();
    public final BookInfos book;
    public final BookStore store;
    public BookReader engine;
    public Pagination pagination = Pagination.Horizontal;

    public ReaderModel(BookInfos book, BookStore store) {
        this.book = book;
        this.store = store;
        state.location = store.getPosition(book);
    }

    public void setLocation(String location) {
        state.location = location;
        store.savePosition(book, location);
    }

    public Bookmark getCurrentBookmark() {
        Bookmark saved = store.findBookmark(book.id, state.location);
        // Without a stored bookmark at this location, returns a new Bookmark for the book and
        // location, which this code does not save.
        return saved != null ? saved : new Bookmark(book.id, state.location);
    }
}
