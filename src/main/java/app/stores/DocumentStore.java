/*
 * Groups the account's subscription with the book and annotation DAOs, the file resolver and the
 * app directories, so code working on the account's documents gets all of them from one object. It
 * only holds these references and does no work of its own.
 */
package app.stores;

import app.io.AppDirectories;
import app.library.task.DefaultFileResolver;
import app.model.data.library.dao.AnnotationDao;
import app.model.data.library.dao.BookDao;

import com.ixrovel.cloud.model.EndUserSubscription;

/** The account's documents: the library's books and notes, and where their files are. */
public class DocumentStore {
    public final EndUserSubscription account;
    public final BookDao bookDao;
    public final AnnotationDao annotationDao;
    public final DefaultFileResolver fileResolver;
    public final AppDirectories directories;

    public DocumentStore(EndUserSubscription account, BookDao bookDao, AnnotationDao annotationDao, DefaultFileResolver fileResolver, AppDirectories directories) {
        this.account = account;
        this.bookDao = bookDao;
        this.annotationDao = annotationDao;
        this.fileResolver = fileResolver;
        this.directories = directories;
    }
}
