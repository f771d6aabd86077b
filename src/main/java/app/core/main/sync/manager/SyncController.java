/*
 * Gathers every collaborator a sync run uses in final public fields, each set once by the
 * constructor. These are the sync log and sync state DAOs, the synchroniser, the managers of
 * books, notes, note sync info and folders, the event listener, the policy, the library
 * configuration and the application. It declares no methods, so the order in which books, notes
 * and folders are synced is decided by whatever code reads these fields.
 */
package app.core.main.sync.manager;

import app.core.main.startup.library.config.LibraryConfig;
import app.core.main.sync.listeners.SyncEventListener;
import app.core.main.sync.policy.SyncPolicy;
import app.core.synchro.Synchronizer;
import app.core.synchro.state.SyncLogDao;
import app.core.synchro.state.SyncStateDao;
import app.model.data.library.manager.AnnotationManager;
import app.model.data.library.manager.BookManager;
import app.model.data.library.manager.FolderManager;
import app.model.data.synchro.manager.SynchroInfoManager;

import com.ixrovel.android.library.BookariApplication;

/** Runs the syncs of the library's books, notes and folders. */
public class SyncController {
    public final SyncLogDao logDao;
    public final SyncStateDao stateDao;
    public final Synchronizer synchronizer;
    public final BookManager bookManager;
    public final AnnotationManager annotationManager;
    public final SynchroInfoManager annotationSynchro;
    public final FolderManager folderManager;
    public final SyncEventListener eventListener;
    public final SyncPolicy policy;
    public final LibraryConfig config;
    public final BookariApplication application;

    /**
     * All eleven arguments are stored as given, with no null checks. A null collaborator therefore
     * shows up only when some caller first uses that field.
     */
    public SyncController(SyncLogDao logDao, SyncStateDao stateDao, Synchronizer synchronizer, BookManager bookManager, AnnotationManager annotationManager,
                          SynchroInfoManager annotationSynchro, FolderManager folderManager, SyncEventListener eventListener, SyncPolicy policy,
                          LibraryConfig config, BookariApplication application) {
        this.logDao = logDao;
        this.stateDao = stateDao;
        this.synchronizer = synchronizer;
        this.bookManager = bookManager;
        this.annotationManager = annotationManager;
        this.annotationSynchro = annotationSynchro;
        this.folderManager = folderManager;
        this.eventListener = eventListener;
        this.policy = policy;
        this.config = config;
        this.application = application;
    }
}
