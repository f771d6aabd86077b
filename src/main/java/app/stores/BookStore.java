package app.stores;

import app.core.repository.DaoRepository;
import app.model.data.library.dao.AnnotationDao;
import app.reader.stores.BookmarkManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.library.services.readerengines.ReaderSDK;

/**
 * The books of the library and their bookmarks, as the reader uses them.
 */
public class BookStore implements BookmarkManager {
    public final AnnotationDao annotationDao;
    public final DaoRepository<BookInfos> books;
    public final ReaderSDK readerSdk;

    public BookStore(AnnotationDao annotationDao, DaoRepository<BookInfos> books, ReaderSDK readerSdk) {
        this.annotationDao = annotationDao;
        this.books = books;
        this.readerSdk = readerSdk;
    }
}
