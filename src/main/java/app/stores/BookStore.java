/*
 * Reads and writes reading positions and bookmarks directly through the annotation DAO's database.
 * Positions live in the progress table, keyed by book id, and bookmarks live in the note table as
 * rows of Bookmark.TYPE. findBookmark and toggleBookmark let the reader switch a bookmark at a
 * location: a found bookmark carries its row id, so toggling it deletes the row. A bookmark with
 * id 0 is inserted instead.
 */
package app.stores;

import app.core.library.Bookmark;
import app.core.repository.DaoRepository;
import app.model.data.library.dao.AnnotationDao;
import app.reader.stores.BookmarkManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.library.services.readerengines.ReaderSDK;

/** The library's books and bookmarks, as the reader uses them. */
public class BookStore implements BookmarkManager {
    public final AnnotationDao annotationDao;
    public final DaoRepository<BookInfos> books;
    public final ReaderSDK readerSdk;

    public BookStore(AnnotationDao annotationDao, DaoRepository<BookInfos> books, ReaderSDK readerSdk) {
        this.annotationDao = annotationDao;
        this.books = books;
        this.readerSdk = readerSdk;
    }

    public String getPosition(BookInfos book) {
        // The mapper reads column 0, the stored position string for this book's id.
        return annotationDao.database.queryForObject("SELECT position FROM progress WHERE document_id = ?1",
                c -> c.getString(0), new Object[]{book.id});
    }

    public void savePosition(BookInfos book, String position) {
        // Each save is stamped with the current time in milliseconds, and INSERT OR REPLACE
        // replaces a conflicting row instead of failing.
        annotationDao.database.update("progress", "INSERT OR REPLACE INTO progress (document_id, position, updated) VALUES (?1, ?2, ?3)",
                new Object[]{book.id, position, System.currentTimeMillis()});
    }

    @Override
    public Bookmark findBookmark(int bookId, String location) {
        // Matches on document, bookmark type and the exact location string; the mapper builds a
        // Bookmark and copies the note row's id into it.
        return annotationDao.database.queryForObject("SELECT id FROM note WHERE document_id = ?1 AND type = ?2 AND position = ?3",
                c -> {
                    Bookmark bookmark = new Bookmark(bookId, location);
                    bookmark.id = c.getInt(0);
                    return bookmark;
                }, new Object[]{bookId, Bookmark.TYPE, location});
    }

    @Override
    public void toggleBookmark(Bookmark bookmark) {
        // An id of 0 means the bookmark isn't stored. A stored bookmark is removed and reset to 0,
        // so the next toggle inserts it again.
        if (bookmark.id != 0) {
            annotationDao.removeAnnotation(bookmark);
            bookmark.id = 0;
        } else {
            // The insert's returned row id is narrowed to int and becomes the bookmark's id, which
            // lets a later toggle remove it.
            bookmark.id = (int) annotationDao.database.insert("note", "INSERT INTO note (document_id, type, position, created) VALUES (?1, ?2, ?3, ?4)",
                    new Object[]{bookmark.documentId, Bookmark.TYPE, bookmark.location, System.currentTimeMillis()});
        }
    }
}
