package app.model.library.documents.storage;

import com.hw.cookie.ebookreader.model.BookInfos;

import core.data.library.LibraryManager;

import java.io.File;

/**
 * The books on the device, found as their details page shows them.
 */
public interface LocalBookStore extends LibraryManager {

    /** The book of that id, or null. */
    BookInfos getBookById(int id);

    /** The book of that file, or null. */
    BookInfos findBook(File file);
}
