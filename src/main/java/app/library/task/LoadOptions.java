package app.library.task;

import app.model.core.cache.stores.ItemStore;
import app.model.data.library.dao.BookDao;

import com.hw.cookie.ebookreader.model.BookInfos;

/** What a library load reads, and where it puts it. */
public class LoadOptions {
    /**
     * Each load replaces the whole store with what bookDao returns.
     */
    public final ItemStore<BookInfos> books;
    public final BookDao bookDao;

    public LoadOptions(ItemStore<BookInfos> books, BookDao bookDao) {
        this.books = books;
        this.bookDao = bookDao;
    }
}
