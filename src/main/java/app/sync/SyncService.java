package app.sync;

import app.account.collections.CollectionStore;
import app.model.data.library.dao.BookDao;
import app.prefs.PreferencesAdapter;

/** Keeps the books the cloud syncs, as the library's settings choose them. */
public class SyncService implements CollectionStore {
    public final PreferencesAdapter preferences;
    public final BookDao bookDao;

    /**
     * Only keeps the preferences and book DAO it is given.
     */
    public SyncService(PreferencesAdapter preferences, BookDao bookDao) {
        this.preferences = preferences;
        this.bookDao = bookDao;
    }
}
