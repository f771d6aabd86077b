/*
 * Base for managers that hold the shared note-file helper and handles to the data store and
 * library components. Subclasses supply the DRM accounts and the sync service.
 */
package app.data;

import app.core.main.startup.database.AppDataStore;
import app.drm.DrmAccounts;
import app.notes.NoteFileUtils;
import app.opds.OpdsCatalogs;
import app.sync.SyncService;
import core.data.library.LibraryManager;
import lib.ebook.service.StoreService;

/** A manager of app data on the library database. */
public abstract class BaseManager {
    public final NoteFileUtils noteFileUtils;
    /**
     * Only noteFileUtils is set at construction. These fields stay null, or false, until something
     * assigns them.
     */
    public AppDataStore dataStore;
    public boolean initialized;
    public OpdsCatalogs dataManager;
    public LibraryManager library;
    public StoreService storeService;

    protected BaseManager(NoteFileUtils noteFileUtils) {
        this.noteFileUtils = noteFileUtils;
    }

    public abstract DrmAccounts getPurchaseStore();

    public abstract SyncService getDownloadManager();
}
