package app.model.data.synchro.manager;

import app.core.main.startup.library.LibraryChangeHandler;
import app.core.main.startup.library.LibraryDeletionHandler;
import app.model.data.synchro.dao.MetadataDao;

/**
 * A manager of items the cloud synchronises: their metadata, their cloud state, and who hears of
 * their changes and deletions.
 */
public abstract class SyncableManager {
    public MetadataDao metadataDao;
    public SynchroInfoManager synchroInfoManager;
    public LibraryChangeHandler changeHandler;
    public LibraryDeletionHandler deletionHandler;
}
