/*
 * Bundles, for one sync, the DAOs of books and annotations together with a sync-state DAO and a
 * deletion DAO for each of the two kinds. All of them are public final fields, set once by the
 * constructor. SyncEngine reaches the library database through bookDao and keys its synchro_state
 * and synchro_deletion rows by the type id of bookStates.
 */
package app.core.sync;

import app.model.data.library.dao.AnnotationDao;
import app.model.data.library.dao.BookDao;
import app.model.data.synchro.dao.SynchroDeletionDao;
import app.model.data.synchro.dao.SynchroStateDao;

/** The library DAOs a sync reads and writes. */
public class CloudObjects {
    public final BookDao bookDao;
    public final AnnotationDao annotationDao;
    /**
     * Its type id is the key SyncEngine passes for book rows in both the synchro_state and the
     * synchro_deletion tables.
     */
    public final SynchroStateDao bookStates;
    public final SynchroDeletionDao bookDeletions;
    public final SynchroStateDao annotationStates;
    public final SynchroDeletionDao annotationDeletions;

    public CloudObjects(BookDao bookDao, AnnotationDao annotationDao, SynchroStateDao bookStates, SynchroDeletionDao bookDeletions,
                        SynchroStateDao annotationStates, SynchroDeletionDao annotationDeletions) {
        this.bookDao = bookDao;
        this.annotationDao = annotationDao;
        this.bookStates = bookStates;
        this.bookDeletions = bookDeletions;
        this.annotationStates = annotationStates;
        this.annotationDeletions = annotationDeletions;
    }
}
