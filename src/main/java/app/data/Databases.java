package app.data;

import app.model.data.library.dao.AnnotationDao;
import app.model.data.library.dao.BookDao;

/** The DAOs of the library's books and notes. */
public class Databases {
    /**
     * This is a plain holder; both DAOs are fixed at construction.
     */
    public final BookDao bookDao;
    public final AnnotationDao annotationDao;

    public Databases(BookDao bookDao, AnnotationDao annotationDao) {
        this.bookDao = bookDao;
        this.annotationDao = annotationDao;
    }
}
