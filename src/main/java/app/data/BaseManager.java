package app.data;

import app.core.main.startup.database.AppDataStore;
import app.drm.DrmAccounts;
import app.notes.NoteFileUtils;
import app.opds.OpdsCatalogs;
import app.sync.SyncService;
import core.data.library.LibraryManager;
import lib.ebook.service.StoreService;

/**
 * A manager of the app's data on the library database.
 */
public abstract class BaseManager {
    public final NoteFileUtils noteFileUtils;
    public AppDataStore dataStore;
    public boolean initialized;
    /** The OPDS catalogs kept in the library; a loader finds there the catalog of the feed it loads. */
    public OpdsCatalogs dataManager;
    /** The library's books, and the stores they were bought in (set with the library's stores). */
    public LibraryManager library;
    public StoreService storeService;

    protected BaseManager(NoteFileUtils noteFileUtils) {
        this.noteFileUtils = noteFileUtils;
    }

    /** The accounts of the stores the user bought books in. */
    public abstract DrmAccounts getPurchaseStore();

    /** What downloads and keeps the books the cloud syncs. */
    public abstract SyncService getDownloadManager();
}
