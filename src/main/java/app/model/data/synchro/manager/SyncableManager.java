package app.model.data.synchro.manager;

import app.core.main.startup.library.LibraryChangeHandler;
import app.core.main.startup.library.LibraryDeletionHandler;
import app.model.data.synchro.dao.MetadataDao;

/** A manager of cloud-synced items: metadata, cloud state, change and deletion listeners. */
public abstract class SyncableManager {
    /**
     * All four fields start null and are assigned from outside. MetadataDao is used raw here.
     */
    public MetadataDao metadataDao;
    public SynchroInfoManager synchroInfoManager;
    public LibraryChangeHandler changeHandler;
    public LibraryDeletionHandler deletionHandler;
}
