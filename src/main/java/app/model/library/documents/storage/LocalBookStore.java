package app.model.library.documents.storage;

import com.hw.cookie.ebookreader.model.BookInfos;

import core.data.library.LibraryManager;

import java.io.File;

/** The device's books, found as their details page shows them. */
public interface LocalBookStore extends LibraryManager {
    BookInfos getBookById(int id);

    /**
     * Looks the book up by its file rather than its id.
     */
    BookInfos findBook(File file);
}
