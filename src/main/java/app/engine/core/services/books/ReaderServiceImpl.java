/*
 * Treats an Annotation holding only a documentId as a handle to all of a book's notes:
 * getAnnotation builds one from the book's id, and delete queries every note id for that document
 * and deletes each one through the DAO, passing withFiles on.
 */
package app.engine.core.services.books;

import app.engine.core.data.annotations.AnnotationStore;
import app.model.data.library.dao.AnnotationDao;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.DeleteMode;
import com.ixrovel.library.services.readerengines.ReaderSDK;

/** The reader's book services on the library's notes. */
public class ReaderServiceImpl implements BookService, AnnotationStore {
    public final AnnotationDao annotationDao;

    public ReaderServiceImpl(AnnotationDao annotationDao) {
        this.annotationDao = annotationDao;
    }

    public Annotation getAnnotation(BookInfos book, ReaderSDK sdk) {
        Annotation notes = new Annotation();
        notes.documentId = book.id;
        return notes;
    }

    @Override
    public void delete(Annotation notes, DeleteMode mode, boolean withFiles) {
        // A document with no notes yields an empty result and deletes nothing.
        for (Integer id : annotationDao.database.query("SELECT id FROM note WHERE document_id = ?1", c -> c.getInt(0), new Object[]{notes.documentId})) {
            Annotation note = new Annotation();
            note.id = id;
            annotationDao.delete(note, withFiles);
        }
    }
}
