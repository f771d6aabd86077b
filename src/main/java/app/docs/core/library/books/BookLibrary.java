/*
 * Loads the library's books from the book DAO and decorates each with author, series, rating and
 * cloud state from the metadata and synchro DAOs, caching them by id. getAll rebuilds that cache,
 * so getItem and refreshStates see only the books from the latest getAll. getBookById reloads
 * everything, then adds language, publisher, tags, collections and reading progress for one book.
 * Access to the cache is synchronized on the instance.
 */
package app.docs.core.library.books;

import app.library.task.LibDataManager;
import app.model.core.docs.handlers.BaseDocumentLibrary;
import app.model.data.library.manager.BookManager;
import app.model.data.synchro.dao.MetadataDao;
import app.model.library.documents.storage.LocalBookStore;

import com.hw.cookie.document.metadata.TypeMetadata;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The library's books as its screens list them, with metadata and cloud states. */
public class BookLibrary extends BookManager implements BaseDocumentLibrary<BookInfos>, LocalBookStore {
    public final LibDataManager library;
    /**
     * The cache holds the same objects that getAll returns, so later changes made here show in
     * callers' lists.
     */
    private final Map<Integer, BookInfos> books = new HashMap<>();

    public BookLibrary(LibDataManager library) {
        this.library = library;
        this.dao = library.bookDao;
    }

    @Override
    public synchronized List<BookInfos> getAll() {
        List<BookInfos> all = dao.findAll();
        Map<Integer, String> authors = library.bookMetadataDao.findValues(MetadataDao.AUTHOR);
        Map<Integer, String> series = library.bookMetadataDao.findValues(MetadataDao.SERIES);
        Map<Integer, String> ratings = library.bookMetadataDao.findValues(MetadataDao.RATING);
        Map<Integer, SynchroState> states = library.bookSynchroDao.findStates();
        // All lookups run before the cache is cleared, so a failing query leaves the previous
        // cache intact.
        books.clear();
        for (BookInfos book : all) {
            book.author = authors.get(book.id);
            book.series = series.get(book.id);
            String rating = ratings.get(book.id);
            // Ratings come back as text, and a book with no rating reads as 0.
            book.rating = rating != null ? Integer.parseInt(rating) : 0;
            SynchroState state = states.get(book.id);
            // A book with no synchro row counts as LOCAL.
            book.synchroState = state != null ? state : SynchroState.LOCAL;
            books.put(book.id, book);
        }
        return new ArrayList<>(all);
    }

    /**
     * Updates cloud states in place on the cached books, without reloading the books from the DAO.
     */
    public synchronized void refreshStates() {
        Map<Integer, SynchroState> states = library.bookSynchroDao.findStates();
        for (BookInfos book : books.values()) {
            SynchroState state = states.get(book.id);
            book.synchroState = state != null ? state : SynchroState.LOCAL;
        }
    }

    @Override
    public synchronized BookInfos getItem(int id) {
        return books.get(id);
    }

    @Override
    public synchronized void update(BookInfos book) {
        library.saveBookMetadata(book);
        // Puts the caller's object into the cache after saving its metadata, so getItem then
        // returns that instance.
        books.put(book.id, book);
    }

    @Override
    public void touch(BookInfos book) {
        book.lastAccess = System.currentTimeMillis();
        // Setting the access time to now before persisting moves the book to the newest end of the
        // last-access order.
        dao.updateLastAccess(book);
    }

    @Override
    public List<String> getTags() {
        return library.tagDao.findNames();
    }

    @Override
    public void addTag(BookInfos book, String tag) {
        // Resolves the tag name to an id through tagDao, then links that id to the book under the
        // BOOK synchro type.
        library.tagLinkDao.link(library.tagDao.idFor(tag), book.id, SynchroType.BOOK.id);
    }

    @Override
    public synchronized BookInfos getBookById(int id) {
        // Reloads the whole library so the cache and base fields are current before the extra
        // details are added.
        getAll();
        BookInfos book = getItem(id);
        if (book != null) {
            Object[] args = {id, SynchroType.BOOK.id};
            for (TypeMetadata type : new TypeMetadata[]{TypeMetadata.LANGUAGE, TypeMetadata.PUBLISHER}) {
                // Each type loads the full value map and keeps only this book's entry, which may
                // be null.
                book.setMetadata(type, library.bookMetadataDao.findValues(type.id).get(id));
            }
            // group_concat joins the book's tag names with a comma and a space, giving for example
            // 'a, b'.
            book.setMetadata(TypeMetadata.TAG, dao.database.queryForObject("SELECT group_concat(t.name, ', ') FROM tag t JOIN tag_link l"
                    + " ON l.tag_id = t.id WHERE l.item_id = ?1 AND l.item_type = ?2", c -> c.getString(0), args));
            book.setMetadata(TypeMetadata.COLLECTION, dao.database.queryForObject("SELECT group_concat(c.name, ', ') FROM collection c"
                    + " JOIN collection_item i ON i.collection_id = c.id WHERE i.item_id = ?1 AND i.item_type = ?2", c -> c.getString(0), args));
            // A book with no progress row shows 0 percent.
            Integer percent = dao.database.queryForObject("SELECT percent FROM progress WHERE document_id = ?1", c -> c.getInt(0), new Object[]{id});
            book.progress = percent != null ? percent : 0;
        }
        return book;
    }

    @Override
    public BookInfos findBook(File file) {
        BookInfos book = dao.findByFile(file);
        // The file lookup only supplies the id. The detailed record comes from getBookById, or the
        // result is null when the file is unknown.
        return book != null ? getBookById(book.id) : null;
    }
}
